// Stand-in for the monitoring agent's API: marks a class whose members the agent weaves into the
// application's class of the same name.
package com.tingyun.api.agent.inspect;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Inspect {
    MatchType type() default MatchType.ExactClass;
}
