package com.alibaba.security.biometrics.auth.params;

import android.os.Bundle;

/**
 * Read access to the auth params of a face screen; a missing bundle reads as empty.
 */
public class FaceParamsHelper {
    private final Bundle params;

    private FaceParamsHelper(Bundle params) {
        this.params = params;
    }

    public static FaceParamsHelper explain(Bundle params) {
        return new FaceParamsHelper(params != null ? params : new Bundle());
    }

    public Bundle getParams() {
        return params;
    }
}
