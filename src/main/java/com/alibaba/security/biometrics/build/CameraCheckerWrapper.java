/*
 * Picks one checker at construction and forwards both interface calls to it. It uses
 * RotationCameraChecker when DisplayUtil.isRotationMode() is true and CameraChecker otherwise. The
 * choice is fixed for the wrapper's lifetime, so a later change in rotation mode has no effect on
 * an existing instance.
 */
package com.alibaba.security.biometrics.build;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.security.biometrics.face.auth.util.DisplayUtil;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class CameraCheckerWrapper implements EnvironmentCheck {
    EnvironmentCheck checker;

    public CameraCheckerWrapper (Context context) {
        AppMethodBeat.i(36773);
        if (DisplayUtil.isRotationMode()) {
            checker = new RotationCameraChecker(context);
        } else {
            checker = new CameraChecker(context);
        }
        AppMethodBeat.o(36773);
    }

    @Override
    public int getErrorCode() {
        AppMethodBeat.i(36775);
        // This is the code from the delegate's most recent isSupported call.
        int code = checker.getErrorCode();
        AppMethodBeat.o(36775);
        return code;
    }

    @Override
    public boolean isSupported(Bundle extras) {
        AppMethodBeat.i(36774);
        boolean flag = checker.isSupported(extras);
        AppMethodBeat.o(36774);
        return flag;
    }
}
