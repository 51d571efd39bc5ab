/*
 * Marks a method as an event receiver: tag lists the tags it listens to, isSticky asks for stored
 * events to be replayed, and thread picks one of the scheduler constants below.
 */
package com.cyrotec.app.rxbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Receive {
    String[] tag() default {""};
    boolean isSticky() default false;
    int thread() default THREAD_IMMEDIATE;
    int THREAD_MAIN = 1;
    int THREAD_IO = 2;
    int THREAD_IMMEDIATE = 3;
    int THREAD_TRAMPOLINE = 4;
    int THREAD_NEWTHREAD = 5;
    int THREAD_COMPUTATION = 6;
}
