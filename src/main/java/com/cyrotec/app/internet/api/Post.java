package com.cyrotec.app.internet.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Same members as Get, except postType defaults to 1 instead of 0.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PACKAGE, ElementType.TYPE})
public @interface Post {
    String value();
    int xEncode() default 2;

    boolean background() default true; //is api call run on background thread

    boolean update() default true; //is api call a  update request

    boolean useCache() default true; //is api call use cached data

    boolean useHttps() default false; //use http or https

    boolean gzip() default false;

    int postType() default 1;

    int authenticationType() default 1;
}
