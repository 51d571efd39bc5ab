package com.alibaba.security.biometrics.build;

import com.alibaba.security.biometrics.AuthContext;

/**
 * A handler that works on the request without a screen. It keeps the request it was handed as
 * authContext for the detector callbacks that come later.
 */
public abstract class BaseAuthProcessor extends AuthHandler {
    protected AuthContext authContext;

    @Override
    public void setContext(AuthContext context) {
        super.setContext(context);
        this.authContext = context;
    }
}
