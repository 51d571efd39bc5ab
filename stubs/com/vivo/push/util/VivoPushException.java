// Stand-in for vivo push's VivoPushException: a setup error found by checkManifest.
package com.vivo.push.util;

public class VivoPushException extends Exception {
    public VivoPushException(String message) {
        super(message);
    }
}
