/*
 * getResource obtains the resource through Inspecter.callOriginal() and then tags the current
 * traced method with the pool's identity and counts. The three count methods return the
 * Inspecter.callOriginal() results that JedisConnectionPool reads. Only JedisPool,
 * ShardedJedisPool and JedisSentinelPool carry an nPool, so any other subclass gets only the
 * metric name.
 */
package redis.clients.util;

import com.zenbevex.agent.plugin.jedispool220.JedisConnectionPool;
import com.tingyun.agent.proxy.AgentProxy;
import com.tingyun.api.agent.Trace;
import com.tingyun.api.agent.TracedMethod;
import com.tingyun.api.agent.inspect.Inspect;
import com.tingyun.api.agent.inspect.Inspecter;
import com.tingyun.api.agent.inspect.MatchType;

import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisSentinelPool;
import redis.clients.jedis.ShardedJedisPool;

@Inspect(type = MatchType.BaseClass)
public abstract class Pool {

    @Trace(leaf = true)
    public Object getResource() {
        Object resource = Inspecter.callOriginal();
        try {
            JedisConnectionPool nPool = null;
            if (this instanceof JedisPool) {
                nPool = ((JedisPool) this).nPool;
            } else if (this instanceof ShardedJedisPool) {
                nPool = ((ShardedJedisPool) this).nPool;
            } else if (this instanceof JedisSentinelPool) {
                nPool = ((JedisSentinelPool) this).nPool;
            }
            TracedMethod tracedMethod = AgentProxy.getAgent().getTracedMethod();
            // Pool identity and counts are added, and the trace is reported as a data pool trace,
            // only when a registered wrapper was found; either count may be -1 if reading it
            // failed.
            if (nPool != null) {
                tracedMethod.addParameters("instance", nPool.poolId());
                tracedMethod.addParameters("poolActiveCount", nPool.activeCount());
                tracedMethod.addParameters("poolWaiterNumber", nPool.waitThreadCount());
                tracedMethod.reportAsDataPoolTrace();
            }
            tracedMethod.setMetricName(new String[]{"RedisPool", "Jedis", "getConnection"});
        } catch (Throwable e) {
            AgentProxy.getAgent().getLogger().debug(e, "Failed to instrument getResource", new Object[0]);
        }
        return resource;
    }

    public int getNumActive() {
        return (Integer) Inspecter.callOriginal();
    }

    public int getNumIdle() {
        return (Integer) Inspecter.callOriginal();
    }

    public int getNumWaiters() {
        return (Integer) Inspecter.callOriginal();
    }
}
