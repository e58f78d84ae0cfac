/*
 * Adds monitoring to ShardedJedisPool: the constructor builds a "shard" mode config whose address
 * joins every shard's host and port, keeps the wrapper in nPool for Pool.getResource and registers
 * it with ConnectionPools. The hashing algorithm and key tag pattern are not recorded.
 */
package redis.clients.jedis;

import com.zenbevex.agent.plugin.jedispool220.JedisConnectionPool;
import com.zenbevex.agent.plugin.jedispool220.JedisConnectionPoolConfig;
import com.tingyun.agent.proxy.connectionpool.ConnectionPools;
import com.tingyun.api.agent.inspect.Inspect;
import com.tingyun.api.agent.inspect.NewField;

import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.pool2.impl.GenericObjectPoolConfig;

import redis.clients.util.Hashing;
import redis.clients.util.Pool;

@Inspect
public class ShardedJedisPool extends Pool {

    @NewField
    public JedisConnectionPool nPool;

    public ShardedJedisPool(final GenericObjectPoolConfig poolConfig, List<JedisShardInfo> shards,
                            Hashing algo, Pattern keyTagPattern) {
        nPool = new JedisConnectionPool(new JedisConnectionPoolConfig(shards,poolConfig),this);
        ConnectionPools.addPool(nPool);
    }
}
