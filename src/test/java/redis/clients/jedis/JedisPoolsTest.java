/*
 * Checks that building a JedisPool, a JedisSentinelPool or a ShardedJedisPool registers the
 * plug-in's pool wrapper with the agent. It also checks that the wrapper's config reports the
 * mode, the address list, the database and the pool limits. Each test reads the last registered
 * pool, so each pool is checked right after it is built and before the next one. The pools share
 * one set of settings, so the expected limits and options are the same in every check.
 */
package redis.clients.jedis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.zenbevex.agent.plugin.jedispool220.JedisConnectionPool;
import com.tingyun.agent.proxy.connectionpool.ConnectionPools;
import com.tingyun.agent.proxy.connectionpool.RedisConnectionPool;
import com.tingyun.agent.proxy.connectionpool.RedisConnectionPoolConfig;

import java.net.URI;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.apache.commons.pool2.impl.GenericObjectPoolConfig;
import org.junit.Test;

import redis.clients.util.Hashing;

public class JedisPoolsTest {

    /**
     * Settings shared by every test pool; assertConfig expects exactly these: 12 total, 6 idle, 1
     * minimum idle, 750 ms wait and testOnBorrow true, with testOnReturn left at false.
     */
    private final GenericObjectPoolConfig poolConfig = new GenericObjectPoolConfig();

    public JedisPoolsTest() {
        poolConfig.setMaxTotal(12);
        poolConfig.setMaxIdle(6);
        poolConfig.setMinIdle(1);
        poolConfig.setMaxWaitMillis(750);
        poolConfig.setTestOnBorrow(true);
    }

    /** The pool registered last in the agent's ConnectionPools, which must be the given pool's. */
    private static RedisConnectionPoolConfig registered(JedisConnectionPool nPool) {
        // The registry is static and shared by all tests, so only its last entry can belong to the
        // pool just built; assertSame fails if the constructor did not add the wrapper there.
        List<RedisConnectionPool<?>> pools = ConnectionPools.getPools();
        assertSame(nPool, pools.get(pools.size() - 1));
        return nPool.getConfig();
    }

    private void assertConfig(RedisConnectionPoolConfig config, String mode, String address, String database) {
        assertEquals(mode, config.getMode());
        assertEquals(address, config.databaseAddress());
        assertEquals(database, config.databaseName());
        assertEquals("Jedis", config.frameworkName());
        assertEquals(12, config.maxActive());
        assertEquals(6, config.maxIdle());
        assertEquals(1, config.minIdle());
        Map<String, String> options = config.otherOptions();
        // There are nine options in all, and only mode, maxWaitMillis, testOnBorrow and
        // testOnReturn are checked by value.
        assertEquals(9, options.size());
        assertEquals(mode, options.get("mode"));
        assertEquals("750", options.get("maxWaitMillis"));
        assertEquals("true", options.get("testOnBorrow"));
        assertEquals("false", options.get("testOnReturn"));
    }

    @Test
    public void jedisPoolConstructorsRegisterCommonPools() {
        // The address joins host and port as host:port, here redis-a:6390.
        assertConfig(registered(new JedisPool(poolConfig, "redis-a", 6390, 2000, null, 4, "app").nPool),
                "common", "redis-a:6390", "0");
        assertConfig(registered(new JedisPool(poolConfig, URI.create("redis://redis-b:6391/2"), 2000).nPool),
                "common", "redis-b:6391", "0");

        // With only a host given, the port is 6379 and the limits come from a default
        // GenericObjectPoolConfig, so maxActive must equal that config's maxTotal.
        RedisConnectionPoolConfig hostOnly = registered(new JedisPool("redis-c").nPool);
        assertEquals("redis-c:6379", hostOnly.databaseAddress());
        assertEquals(new GenericObjectPoolConfig().getMaxTotal(), hostOnly.maxActive());
        assertEquals("common", hostOnly.otherOptions().get("mode"));
    }

    @Test
    public void sentinelPoolRegistersSentinelsInOrderAndDatabase() {
        // The LinkedHashSet keeps the order in which sentinels were added, so the address is
        // expected as s2:26380,s1:26379.
        JedisSentinelPool pool = new JedisSentinelPool("master",
                new LinkedHashSet<String>(Arrays.asList("s2:26380", "s1:26379")), poolConfig, 2000, null, 5);
        assertConfig(registered(pool.nPool), "sentinel", "s2:26380,s1:26379", "5");
    }

    @Test
    public void shardedPoolRegistersEveryShard() {
        // Shard addresses are joined with commas in list order, giving shard-a:6380,shard-b:6381.
        ShardedJedisPool pool = new ShardedJedisPool(poolConfig,
                Arrays.asList(new JedisShardInfo("shard-a", 6380), new JedisShardInfo("shard-b", 6381)),
                Hashing.MURMUR_HASH, null);
        assertConfig(registered(pool.nPool), "shard", "shard-a:6380,shard-b:6381", "0");
    }
}
