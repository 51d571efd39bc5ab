/*
 * Decides whether the device can run the camera-based check. checkEnvironment runs the tests in a
 * fixed order: NEON support, the CPU ABI, acceptance of x86, camera permission, and then a camera
 * facing the wanted way. It stops at the first failure and stores that failure's code in
 * mErrorCode. isSupported runs the check, so getErrorCode only describes the most recent
 * isSupported call. hasCamera and hasCameraPermission are protected, so subclasses can replace
 * those two tests.
 */
package com.alibaba.security.biometrics.build;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;

import com.alibaba.security.biometrics.face.auth.util.DisplayUtil;
import com.alibaba.security.biometrics.util.LogUtil;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class CameraChecker implements EnvironmentCheck {
    private Context context;
    /**
     * Holds 0 after a passing check. Otherwise it holds the code of the first failed test: 170 for
     * NEON, 154 for the ABI or x86, 102 for permission and 103 for the camera.
     */
    private int mErrorCode;

    public CameraChecker (Context context) {
        this.context = context;
    }

    private boolean checkEnvironment(Bundle extras) {
        boolean ret = false;
        AppMethodBeat.i(36770);
        // The code is reset on each run so that a failure code from an earlier call does not
        // survive into a passing result.
        mErrorCode = 0;
        if (!CpuUtil.supportsNeon()) {
            // no NEON support
            mErrorCode = 170;
            LogUtil.i("!supportNEON()" + mErrorCode);
        } else {
            LogUtil.d("Build.CPU_ABI:" + Build.CPU_ABI + ", Build.CPU_ABI2:" + Build.CPU_ABI2);
            // Only these four ABI names go further. Any other value, for example "mips", ends with
            // code 154.
            if("armeabi-v7a".equalsIgnoreCase(Build.CPU_ABI) || "armeabi".equalsIgnoreCase(Build.CPU_ABI) || "x86".equalsIgnoreCase(Build.CPU_ABI) || "arm64-v8a".equalsIgnoreCase(Build.CPU_ABI)) {
                boolean pass = false;
                if(extras != null && extras.getBoolean("KEY_SUPPORT_X86", false)) {
                    pass = true;
                }
                // On a device that CpuUtil.isX86() reports as x86, the check passes only when
                // extras holds KEY_SUPPORT_X86 as true. A null extras counts as false.
                if (pass || !CpuUtil.isX86()) {
                    // Permission is tested before any camera is queried. In rotation mode a back
                    // camera is required; otherwise a front camera is required.
                    if (!hasCameraPermission()) {
                        // camera permission not granted
                        mErrorCode = 102;
                    } else if (!hasCamera(DisplayUtil.isRotationMode())) {
                        // no usable camera
                        mErrorCode = 103;
                    } else {
                        ret = true;
                    }
                } else {
                    // x86 device without explicit support
                    mErrorCode = 154;
                }
            } else {
                // unsupported CPU ABI
                mErrorCode = 154;
            }
        }
        LogUtil.i("check mErrorCode:" + mErrorCode);
        AppMethodBeat.o(36770);
        return ret;
    }

    @Override
    public int getErrorCode() {
        return mErrorCode;
    }

    @Override
    public boolean isSupported(Bundle extras) {
        AppMethodBeat.i(36769);
        boolean flag = checkEnvironment(extras);
        AppMethodBeat.o(36769);
        return flag;
    }

    protected boolean hasCamera(boolean checkBackCamera) {
        AppMethodBeat.i(36771);
        LogUtil.d("checkBackCamera=" + checkBackCamera);
        int cameraCount = 0;
        try {
            // Camera.getNumberOfCameras exists only from API 9, so older versions keep a count of
            // 0 and the method returns false. A failure to parse the SDK string is caught and also
            // leaves the count at 0.
            if(Integer.parseInt(Build.VERSION.SDK) > 8){
                cameraCount = Camera.getNumberOfCameras();
            }
        } catch (Throwable e) {
            LogUtil.e(e.toString());
        }

        // The loop returns true at the first camera facing the wanted way. A camera whose info
        // cannot be read is skipped rather than failing the whole search.
        for (int i = 0; i < cameraCount; i++) {
            try {
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(i, cameraInfo);
                if (!checkBackCamera && cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    AppMethodBeat.o(36771);
                    return true;
                }
                if(!checkBackCamera) {
                    continue;
                }
                if (cameraInfo.facing != Camera.CameraInfo.CAMERA_FACING_BACK) {
                    continue;
                }
                AppMethodBeat.o(36771);
                return true;
            } catch (Throwable e) {
                continue;
            }
        }
        AppMethodBeat.o(36771);
        return false;
    }

    protected boolean hasCameraPermission() {
        AppMethodBeat.i(36772);
        int flag = PermissionChecker.checkPermission(context, Manifest.permission.CAMERA);
        // Anything other than PERMISSION_GRANTED counts as no permission.
        boolean ret = flag == PackageManager.PERMISSION_GRANTED?true:false;
        AppMethodBeat.o(36772);
        return ret;
    }
}
