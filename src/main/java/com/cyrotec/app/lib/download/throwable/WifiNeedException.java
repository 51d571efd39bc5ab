/*
 * Unchecked exception that carries only a message, so callers need not declare it.
 */
package com.cyrotec.app.lib.download.throwable;

public class WifiNeedException extends RuntimeException {
    public WifiNeedException(String detailMessage) {
        super(detailMessage);
    }
}
