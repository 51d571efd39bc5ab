// Stand-in for Alipay device-id SDK's HttpException: an HTTP failure with its status code and message.
package com.alipay.deviceid.module.rpc.mrpc.core;

public class HttpException extends Exception {
    private final int code;
    private final String msg;

    public HttpException(int code, String msg) {
        super(code + " " + msg);
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
