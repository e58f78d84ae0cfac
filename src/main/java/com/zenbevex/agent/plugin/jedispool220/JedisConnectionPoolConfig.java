/*
 * Captures a Jedis pool's settings in the form RedisConnectionPoolConfig exposes, with one
 * constructor per pool kind: single host, shard list or sentinel set. Each constructor reads the
 * sizes from a GenericObjectPoolConfig, copies its test and eviction settings into a string map,
 * and fixes an address string and a mode of "common", "shard" or "sentinel". The overriding
 * getters then return these stored values unchanged. The two join helpers build the
 * comma-separated address lists for the shard and sentinel cases.
 */
package com.zenbevex.agent.plugin.jedispool220;

import com.tingyun.agent.proxy.connectionpool.RedisConnectionPoolConfig;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.pool2.impl.GenericObjectPoolConfig;

import redis.clients.jedis.JedisShardInfo;

public class JedisConnectionPoolConfig extends RedisConnectionPoolConfig {

    private final int maxIdle;
    private final int minIdle;
    private final int maxTotal;
    private final String address;
    private final String databaseName;
    /**
     * Setting names mapped to their String.valueOf text, plus a "mode" entry equal to the mode
     * field; for example a maxWaitMillis of -1 is stored as "-1".
     */
    private final Map<String, String> otherOptions;
    private final String mode;

    /**
     * Single-server form: the address is "host:port", e.g. "localhost:6379", and the database name
     * is always "0" because no database is passed in.
     */
    public JedisConnectionPoolConfig(String host, int port, GenericObjectPoolConfig config) {
        this.address = host + ":" + port;
        this.databaseName = "0";
        this.maxIdle = config.getMaxIdle();
        this.minIdle = config.getMinIdle();
        this.maxTotal = config.getMaxTotal();
        this.otherOptions = new HashMap<String, String>();
        this.otherOptions.put("testOnBorrow", String.valueOf(config.getTestOnBorrow()));
        this.otherOptions.put("testOnReturn", String.valueOf(config.getTestOnReturn()));
        this.otherOptions.put("testWhileIdle", String.valueOf(config.getTestWhileIdle()));
        this.otherOptions.put("maxWaitMillis", String.valueOf(config.getMaxWaitMillis()));
        this.otherOptions.put("minEvictableIdleTimeMillis", String.valueOf(config.getMinEvictableIdleTimeMillis()));
        this.otherOptions.put("numTestsPerEvictionRun", String.valueOf(config.getNumTestsPerEvictionRun()));
        this.otherOptions.put("timeBetweenEvictionRunsMillis", String.valueOf(config.getTimeBetweenEvictionRunsMillis()));
        this.otherOptions.put("softMinEvictableIdleTimeMillis", String.valueOf(config.getSoftMinEvictableIdleTimeMillis()));
        // The mode is kept both in its own field for getMode() and as an entry in the options map.
        this.mode = "common";
        this.otherOptions.put("mode", this.mode);

    }

    /**
     * Sharded form: the address joins every shard's host and port, and the database name is fixed
     * at "0".
     */
    public JedisConnectionPoolConfig(List<JedisShardInfo> shards, GenericObjectPoolConfig config) {
        this.address = joinShards(shards);
        this.databaseName = "0";
        this.maxIdle = config.getMaxIdle();
        this.minIdle = config.getMinIdle();
        this.maxTotal = config.getMaxTotal();
        this.otherOptions = new HashMap<String, String>();
        this.otherOptions.put("testOnBorrow", String.valueOf(config.getTestOnBorrow()));
        this.otherOptions.put("testOnReturn", String.valueOf(config.getTestOnReturn()));
        this.otherOptions.put("testWhileIdle", String.valueOf(config.getTestWhileIdle()));
        this.otherOptions.put("maxWaitMillis", String.valueOf(config.getMaxWaitMillis()));
        this.otherOptions.put("minEvictableIdleTimeMillis", String.valueOf(config.getMinEvictableIdleTimeMillis()));
        this.otherOptions.put("numTestsPerEvictionRun", String.valueOf(config.getNumTestsPerEvictionRun()));
        this.otherOptions.put("timeBetweenEvictionRunsMillis", String.valueOf(config.getTimeBetweenEvictionRunsMillis()));
        this.otherOptions.put("softMinEvictableIdleTimeMillis", String.valueOf(config.getSoftMinEvictableIdleTimeMillis()));
        this.mode = "shard";
        this.otherOptions.put("mode", this.mode);
    }

    /**
     * Sentinel form: the address lists the sentinel strings as given, and the database name is the
     * decimal text of database, e.g. 2 becomes "2".
     */
    public JedisConnectionPoolConfig(GenericObjectPoolConfig poolConfig, Set<String> sentinels, int database) {
        this.address = joinSentinels(sentinels);
        this.databaseName = String.valueOf(database);
        this.maxIdle = poolConfig.getMaxIdle();
        this.minIdle = poolConfig.getMinIdle();
        this.maxTotal = poolConfig.getMaxTotal();
        this.otherOptions = new HashMap<String, String>();
        this.otherOptions.put("testOnBorrow", String.valueOf(poolConfig.getTestOnBorrow()));
        this.otherOptions.put("testOnReturn", String.valueOf(poolConfig.getTestOnReturn()));
        this.otherOptions.put("testWhileIdle", String.valueOf(poolConfig.getTestWhileIdle()));
        this.otherOptions.put("maxWaitMillis", String.valueOf(poolConfig.getMaxWaitMillis()));
        this.otherOptions.put("minEvictableIdleTimeMillis", String.valueOf(poolConfig.getMinEvictableIdleTimeMillis()));
        this.otherOptions.put("numTestsPerEvictionRun", String.valueOf(poolConfig.getNumTestsPerEvictionRun()));
        this.otherOptions.put("timeBetweenEvictionRunsMillis", String.valueOf(poolConfig.getTimeBetweenEvictionRunsMillis()));
        this.otherOptions.put("softMinEvictableIdleTimeMillis", String.valueOf(poolConfig.getSoftMinEvictableIdleTimeMillis()));
        this.mode = "sentinel";
        this.otherOptions.put("mode", this.mode);
    }

    /**
     * Appends each entry followed by a comma, then drops the final comma; for
     * {"a:26379","b:26379"} this yields "a:26379,b:26379" in the set's iteration order. An empty
     * set skips the deletion and yields an empty string.
     */
    private String joinSentinels(Set<String> sentinels) {
        StringBuilder stringBuilder = new StringBuilder();
        Iterator<String> iterator = sentinels.iterator();
        while (iterator.hasNext()) {
            stringBuilder.append(iterator.next() + ",");
        }
        // The size check matters because deleteCharAt on an empty builder would throw.
        if (sentinels.size() > 0) {
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }
        return stringBuilder.toString();
    }

    /**
     * Same trailing-comma scheme as joinSentinels, one "host:port" per shard in list order, e.g.
     * two shards give "h1:6379,h2:6380".
     */
    private String joinShards(List<JedisShardInfo> shards) {
        StringBuilder stringBuilder = new StringBuilder();
        Iterator<JedisShardInfo> iterator = shards.iterator();
        while (iterator.hasNext()) {
            JedisShardInfo jedisShardInfo = iterator.next();
            stringBuilder.append(jedisShardInfo.getHost() + ":" + jedisShardInfo.getPort() + ",");
        }
        if (shards.size() > 0) {
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }
        return stringBuilder.toString();
    }

    @Override
    public String databaseAddress() {
        return address;
    }

    @Override
    public String databaseName() {
        return databaseName;
    }

    @Override
    public String getMode() {
        return mode;
    }

    @Override
    public int maxIdle() {
        return maxIdle;
    }

    /**
     * Reports pool2's maxTotal under the maxActive name the base class expects.
     */
    @Override
    public int maxActive() {
        return maxTotal;
    }

    @Override
    public int minIdle() {
        return minIdle;
    }

    /**
     * Returns the stored map itself, so changes a caller makes to it are seen by later calls.
     */
    @Override
    public Map<String, String> otherOptions() {
        return otherOptions;
    }

    @Override
    public String frameworkName() {
        return "Jedis";
    }
}
