// Stand-in for the monitoring agent's API: the running agent, with the traced method of the
// current call on each thread. The host starts that call, as the agent would on entering a traced method.
package com.tingyun.api.agent;

public class Agent {

    private final ThreadLocal<TracedMethod> current = new ThreadLocal<TracedMethod>();
    private final Logger logger = new Logger();

    public TracedMethod startTracedMethod() {
        TracedMethod tracedMethod = new TracedMethod();
        current.set(tracedMethod);
        return tracedMethod;
    }

    /** The traced method of the current call on this thread, or null outside any. */
    public TracedMethod getTracedMethod() {
        return current.get();
    }

    public Logger getLogger() {
        return logger;
    }
}
