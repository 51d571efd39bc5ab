/*
 * Runtime-retained marker that attaches a page identifier string to a class or package.
 */
package com.cyrotec.app.stat.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p>页面标识</p>
 * <p>声明在页面或页面的包上</p>
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PACKAGE, ElementType.TYPE})
public @interface PageID {
    // Constant that an annotated element can pass as its value.
    String IGNORE = "ignore";

    String value();
}
