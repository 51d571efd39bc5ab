package com.alibaba.security.biometrics.build;

/**
 * A screen that reports its result code (0 for success) to the processor that started it.
 */
public interface ResultSender {
    void sendResponse(int res);
}
