// Part of the stand-in for the monitoring agent: plays the agent's part at run time. It builds the
// three Jedis pools through the plug-in's woven constructors, hands in the originals that the
// plug-in's getResource replaces, traces each call and prints what the agent would record.
package example;

import com.tingyun.agent.proxy.AgentProxy;
import com.tingyun.agent.proxy.connectionpool.ConnectionPools;
import com.tingyun.agent.proxy.connectionpool.RedisConnectionPool;
import com.tingyun.agent.proxy.connectionpool.RedisConnectionPoolConfig;
import com.tingyun.api.agent.TracedMethod;
import com.tingyun.api.agent.inspect.Inspecter;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.Callable;

import org.apache.commons.pool2.BasePooledObjectFactory;
import org.apache.commons.pool2.PooledObject;
import org.apache.commons.pool2.impl.DefaultPooledObject;
import org.apache.commons.pool2.impl.GenericObjectPool;
import org.apache.commons.pool2.impl.GenericObjectPoolConfig;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisSentinelPool;
import redis.clients.jedis.JedisShardInfo;
import redis.clients.jedis.ShardedJedis;
import redis.clients.jedis.ShardedJedisPool;
import redis.clients.util.Hashing;
import redis.clients.util.Pool;

public class HostExample {

    public static void main(String[] args) {
        GenericObjectPoolConfig config = new GenericObjectPoolConfig();
        config.setMaxTotal(16);
        config.setMaxIdle(8);
        config.setMinIdle(2);
        config.setMaxWaitMillis(500);
        config.setTestOnBorrow(true);

        JedisPool jedisPool = new JedisPool(config, "localhost", 6379, 2000, null, 0, "example");
        JedisSentinelPool sentinelPool = new JedisSentinelPool("mymaster",
                new LinkedHashSet<String>(Arrays.asList("localhost:26379", "localhost:26380")), config, 2000, null, 3);
        List<JedisShardInfo> shards = Arrays.asList(new JedisShardInfo("localhost", 6380),
                new JedisShardInfo("localhost", 6381));
        ShardedJedisPool shardedPool = new ShardedJedisPool(config, shards, Hashing.MURMUR_HASH, null);

        Callable<Object> jedis = () -> new Jedis("localhost", 6379);
        getResources(jedisPool, config, 3, jedis);
        getResources(sentinelPool, config, 1, jedis);
        getResources(shardedPool, config, 1, () -> new ShardedJedis(shards));

        for (RedisConnectionPool<?> pool : ConnectionPools.getPools()) {
            RedisConnectionPoolConfig c = pool.getConfig();
            System.out.println("pool " + pool.poolId() + ": framework=" + c.frameworkName() + " mode=" + c.getMode()
                    + " address=" + c.databaseAddress() + " database=" + c.databaseName() + " maxActive=" + c.maxActive()
                    + " maxIdle=" + c.maxIdle() + " minIdle=" + c.minIdle() + " otherOptions=" + c.otherOptions());
        }
    }

    /** Stands a commons-pool2 pool of the given resources behind the plug-in's pool, then gets from it. */
    private static void getResources(Pool pool, GenericObjectPoolConfig config, int times, Callable<Object> resources) {
        GenericObjectPool<Object> held = new GenericObjectPool<Object>(new BasePooledObjectFactory<Object>() {
            @Override
            public Object create() throws Exception {
                return resources.call();
            }

            @Override
            public PooledObject<Object> wrap(Object resource) {
                return new DefaultPooledObject<Object>(resource);
            }
        }, config);
        // The originals handed in here draw on the held pool built just above, not on the Jedis
        // pool's own internal pool, which the real getResource, getNumActive and getNumWaiters
        // use. So the resources, active count and waiter count come from held. Each later call of
        // this method replaces them, because handIn keys them by method name on this thread.
        Inspecter.handIn("getResource", held::borrowObject);
        Inspecter.handIn("getNumActive", held::getNumActive);
        Inspecter.handIn("getNumWaiters", held::getNumWaiters);
        for (int i = 0; i < times; i++) {
            TracedMethod traced = AgentProxy.getAgent().startTracedMethod();
            Object resource = pool.getResource();
            System.out.println(pool.getClass().getSimpleName() + ".getResource -> " + resource.getClass().getSimpleName()
                    + ", metric " + Arrays.toString(traced.getMetricName()) + ", parameters " + traced.getParameters()
                    + ", data-pool trace " + traced.isDataPoolTrace());
        }
    }
}
