/*
 * Runs an authentication request through a linked chain of handlers, each accepting only the
 * AuthType it was given. handle tries the current handler; on a type mismatch or a false result it
 * passes the same context to the next handler. The handler that succeeds, or the last one reached,
 * marks the context PROCESS_END. cancel walks the same chain and marks each stored context
 * CANCELED.
 */
package com.alibaba.security.biometrics.build;

import com.alibaba.security.biometrics.AuthContext;

public abstract class AuthHandler {
    protected AuthHandler next;
    protected AuthContext context;// 每个handler都实时更新context
    protected AuthContext.AuthType authType = AuthContext.AuthType.UNKNOWN;

    public AuthContext.AuthType getAuthType() {
        return authType;
    }

    /**
     * Appends to the tail of the chain rather than replacing next, so repeated calls build a->b->c
     * in call order; a null argument is ignored.
     */
    public void setNext(AuthHandler next) {
        if (next != null) {
            AuthHandler last = this;
            while (last.next != null) {
                last = last.next;
            }
            last.next = next;
        }
    }

    public AuthHandler getNext() {
        return next;
    }

    public boolean handle(AuthContext context) {
        boolean ret = false;
        if (canHandle(context)) {
            context.setAuthState(AuthContext.AuthState.PROCESSING);
            setContext(context);
            ret = doHandle(context);
        }
        // Only the last handler tried sets PROCESS_END, because delegation returns early; a chain
        // where no handler matches ends with PROCESS_END and false.
        if (!ret && getNext() != null) {
            return getNext().handle(context);
        } else {
            context.setAuthState(AuthContext.AuthState.PROCESS_END);
        }
        return ret;
    }

    public AuthContext getContext() {
        return context;
    }

    public void setContext(AuthContext context) {
        this.context = context;
    }

    /**
     * Marks the stored context, from setContext or a matching handle call, if there is one. Cancels this handler and
     * then every handler after it.
     */
    public void cancel() {
        if (getContext() != null) {
            getContext().setAuthState(AuthContext.AuthState.CANCELED);
        }

        if (getNext() != null) {
            getNext().cancel();
        }
    }

    /**
     * 本stage事务处理本事务处理
     * 
     * @param context
     * @return 本stage处理结果，返回false则交给下一个stage进行处理直到最后一个stage。
     */
    protected abstract boolean doHandle(AuthContext context);

    /**
     * A handler left at UNKNOWN never matches, even a context whose type is also UNKNOWN.
     */
    protected boolean canHandle(AuthContext context) {
        if (getAuthType() == AuthContext.AuthType.UNKNOWN) {
            return false;
        }
        return authType == context.getAuthType();
    }
}
