// Stand-in for the monitoring agent's API: the agent's registry of the pools it watches.
package com.tingyun.agent.proxy.connectionpool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ConnectionPools {

    private static final List<RedisConnectionPool<?>> POOLS = Collections.synchronizedList(new ArrayList<RedisConnectionPool<?>>());

    private ConnectionPools() {
    }

    public static void addPool(RedisConnectionPool<?> pool) {
        POOLS.add(pool);
    }

    public static List<RedisConnectionPool<?>> getPools() {
        synchronized (POOLS) {
            return new ArrayList<RedisConnectionPool<?>>(POOLS);
        }
    }
}
