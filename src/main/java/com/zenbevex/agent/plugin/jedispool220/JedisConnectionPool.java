/*
 * Reports a Jedis pool's active and waiting counts through the agent's RedisConnectionPool type,
 * returning -1 whenever reading either count throws.
 */
package com.zenbevex.agent.plugin.jedispool220;

import com.tingyun.agent.proxy.connectionpool.RedisConnectionPool;

import redis.clients.util.Pool;

public class JedisConnectionPool extends RedisConnectionPool<Pool> {

	public JedisConnectionPool(JedisConnectionPoolConfig config, Pool pool) {
		super(config, pool);
	}

	@Override
	public int activeCount() {
		try {
			return get().getNumActive();
		} catch (Throwable e) {
			return -1;
		}
	}

	@Override
	public int waitThreadCount() {
		try {
			return get().getNumWaiters();
		} catch (Throwable e) {
			return -1;
		}
	}
}
