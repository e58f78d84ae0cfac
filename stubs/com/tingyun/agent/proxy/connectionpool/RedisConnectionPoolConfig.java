// Stand-in for the monitoring agent's API: the settings of a Redis connection pool, as the agent reports them.
package com.tingyun.agent.proxy.connectionpool;

import java.util.Map;

public abstract class RedisConnectionPoolConfig {

    public abstract String databaseAddress();

    public abstract String databaseName();

    public abstract String getMode();

    public abstract int maxIdle();

    public abstract int maxActive();

    public abstract int minIdle();

    public abstract Map<String, String> otherOptions();

    public abstract String frameworkName();
}
