// Stand-in for the monitoring agent's API: how an @Inspect class picks the class it is woven into.
package com.tingyun.api.agent.inspect;

public enum MatchType {
    /** Only the class of the same name. */
    ExactClass,
    /** The class of the same name and its subclasses. */
    BaseClass
}
