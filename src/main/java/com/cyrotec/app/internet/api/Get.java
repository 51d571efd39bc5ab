package com.cyrotec.app.internet.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Kept at runtime so it can be read by reflection. Get defaults postType to 0, while Post defaults
 * it to 1.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PACKAGE, ElementType.TYPE})
public @interface Get {
    String value();

    int xEncode() default 2;

    boolean background() default true; //is api call run on background thread

    boolean update() default true; //is api call a  update request

    boolean useCache() default true; //is api call use cached data

    boolean useHttps() default false; //use http or https

    boolean gzip() default false; //gzip encode

    int postType() default 0;

    int authenticationType() default 1;
}
