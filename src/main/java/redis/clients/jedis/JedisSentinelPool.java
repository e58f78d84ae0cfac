/*
 * Adds monitoring to JedisSentinelPool: the constructor records the sentinel addresses, pool sizes
 * and database number in a "sentinel" mode config, keeps the wrapper in nPool for Pool.getResource
 * and registers it with ConnectionPools. The master name, timeout and password do not reach the
 * config.
 */
package redis.clients.jedis;

import com.zenbevex.agent.plugin.jedispool220.JedisConnectionPool;
import com.zenbevex.agent.plugin.jedispool220.JedisConnectionPoolConfig;
import com.tingyun.agent.proxy.connectionpool.ConnectionPools;
import com.tingyun.api.agent.inspect.Inspect;
import com.tingyun.api.agent.inspect.NewField;

import java.util.Set;

import org.apache.commons.pool2.impl.GenericObjectPoolConfig;

import redis.clients.util.Pool;

@Inspect
public class JedisSentinelPool extends Pool {

    @NewField
    public JedisConnectionPool nPool;

    public JedisSentinelPool(String masterName,Set<String> sentinels,GenericObjectPoolConfig poolConfig,
                             int timeout, final String password,final int database) {
        nPool = new JedisConnectionPool(new JedisConnectionPoolConfig(poolConfig, sentinels,database),this);
        ConnectionPools.addPool(nPool);
    }
}
