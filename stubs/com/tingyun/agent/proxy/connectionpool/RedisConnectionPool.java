// Stand-in for the monitoring agent's API: a Redis connection pool that the agent watches. It holds
// the pool weakly, so get() gives null once the application has let the pool go.
package com.tingyun.agent.proxy.connectionpool;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicLong;

public abstract class RedisConnectionPool<T> {

    private static final AtomicLong NEXT_ID = new AtomicLong();

    private final RedisConnectionPoolConfig config;
    private final WeakReference<T> pool;
    private final long poolId = NEXT_ID.incrementAndGet();

    public RedisConnectionPool(RedisConnectionPoolConfig config, T pool) {
        this.config = config;
        this.pool = new WeakReference<T>(pool);
    }

    public T get() {
        return pool.get();
    }

    public long poolId() {
        return poolId;
    }

    public RedisConnectionPoolConfig getConfig() {
        return config;
    }

    public abstract int activeCount();

    public abstract int waitThreadCount();
}
