// Stand-in for the Tingyun APM runtime's NBSInstrumented: the marker the Tingyun build plugin puts on
// every class it rewrote. It carries no data and nothing reads it here.
package com.networkbench.agent.impl.instrumentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface NBSInstrumented {
}
