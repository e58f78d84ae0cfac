/*
 * Adds monitoring to JedisPool: each constructor builds a "common" mode JedisConnectionPoolConfig
 * from a host and port, wraps it with this pool in a JedisConnectionPool kept in nPool, and
 * registers that with ConnectionPools so Pool.getResource can read it back.
 */
package redis.clients.jedis;

import com.zenbevex.agent.plugin.jedispool220.JedisConnectionPool;
import com.zenbevex.agent.plugin.jedispool220.JedisConnectionPoolConfig;
import com.tingyun.agent.proxy.connectionpool.ConnectionPools;
import com.tingyun.api.agent.inspect.Inspect;
import com.tingyun.api.agent.inspect.NewField;

import java.net.URI;

import org.apache.commons.pool2.impl.GenericObjectPoolConfig;

import redis.clients.util.Pool;

@Inspect
public class JedisPool extends Pool {

    @NewField
    public JedisConnectionPool nPool;


    public JedisPool(String host) {
        // Uses Protocol.DEFAULT_PORT and a fresh default GenericObjectPoolConfig because this form
        // takes only a host.
        nPool = new JedisConnectionPool(new JedisConnectionPoolConfig(host,Protocol.DEFAULT_PORT,new GenericObjectPoolConfig()),this);
        ConnectionPools.addPool(nPool);
    }

    public JedisPool(GenericObjectPoolConfig poolConfig, String host, int port,
                     int timeout, final String password, final int database, final String clientName) {
        nPool = new JedisConnectionPool(new JedisConnectionPoolConfig(host,port,poolConfig),this);
        ConnectionPools.addPool(nPool);
    }

    public JedisPool(final GenericObjectPoolConfig poolConfig, final URI uri,
                     final int timeout) {
        // URI.getPort() gives -1 when the URI has no port, which makes the address "host:-1".
        nPool = new JedisConnectionPool(new JedisConnectionPoolConfig(uri.getHost(),uri.getPort(),poolConfig),this);
        ConnectionPools.addPool(nPool);
    }
}
