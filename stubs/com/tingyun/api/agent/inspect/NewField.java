// Stand-in for the monitoring agent's API: marks a field that the agent adds to the woven class.
package com.tingyun.api.agent.inspect;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface NewField {
}
