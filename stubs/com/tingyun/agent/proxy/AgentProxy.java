// Stand-in for the monitoring agent's API: gives the plug-in the running agent.
package com.tingyun.agent.proxy;

import com.tingyun.api.agent.Agent;

public final class AgentProxy {

    private static final Agent AGENT = new Agent();

    private AgentProxy() {
    }

    public static Agent getAgent() {
        return AGENT;
    }
}
