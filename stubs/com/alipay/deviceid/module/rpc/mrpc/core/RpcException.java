// Stand-in for Alipay device-id SDK's RpcException: a failed RPC with its code, message and operation type.
package com.alipay.deviceid.module.rpc.mrpc.core;

public class RpcException extends RuntimeException {
    private final int code;
    private String operationType;

    public RpcException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getOperationType() {
        return operationType;
    }

    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }
}
