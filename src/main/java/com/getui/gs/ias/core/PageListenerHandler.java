/*
 * Serves as the InvocationHandler behind a dynamic proxy for a pager's page-change listener. A
 * selected page asks the resolver's callback to schedule a page check. equals and hashCode answer
 * by identity so the proxy can sit in listener collections.
 */
package com.getui.gs.ias.core;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/** Pager page-change proxy: a selected page makes the tracker check the page again. */
class PageListenerHandler implements InvocationHandler {
    final ActivityPageResolver resolver;

    PageListenerHandler(ActivityPageResolver resolver) {
        this.resolver = resolver;
    }

    /**
     * After onPageSelected triggers the check, control falls through and returns null. Every call
     * other than equals or hashCode returns null the same way.
     */
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        if ("onPageSelected".equals(method.getName())) {
            resolver.callback.schedulePageCheck();
        }
        if ("equals".equals(method.getName())) {
            return proxy == args[0];
        }
        if ("hashCode".equals(method.getName())) {
            return System.identityHashCode(proxy);
        }
        return null;
    }
}
