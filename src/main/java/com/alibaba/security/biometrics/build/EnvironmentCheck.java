package com.alibaba.security.biometrics.build;

import android.os.Bundle;

/**
 * A device check run before a screen is started; getErrorCode tells why the last check failed.
 */
public interface EnvironmentCheck {
    boolean isSupported(Bundle extras);

    int getErrorCode();
}
