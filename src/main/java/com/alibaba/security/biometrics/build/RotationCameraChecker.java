/*
 * Runs exactly the CameraChecker checks, passing both calls straight to the superclass.
 * CameraCheckerWrapper picks this type in rotation mode. The change of camera direction comes from
 * CameraChecker reading DisplayUtil.isRotationMode(), not from this class.
 */
package com.alibaba.security.biometrics.build;

import android.content.Context;
import android.os.Bundle;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class RotationCameraChecker extends CameraChecker {

    public RotationCameraChecker(Context context) {
        super(context);
    }

    @Override
    public int getErrorCode() {
        AppMethodBeat.i(36776);
        int code = super.getErrorCode();
        AppMethodBeat.o(36776);
        return code;
    }

    @Override
    public boolean isSupported(Bundle extras) {
        AppMethodBeat.i(36777);
        // Neither the result nor mErrorCode is changed here.
        boolean flag = super.isSupported(extras);
        AppMethodBeat.o(36777);
        return flag;
    }
}
