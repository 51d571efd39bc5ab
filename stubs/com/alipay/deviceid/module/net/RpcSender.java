// Stand-in for Alipay device-id SDK's RpcSender: posts the encoded request to the gateway and waits for the response body.
package com.alipay.deviceid.module.net;

import com.alipay.deviceid.module.rpc.mrpc.core.HttpException;
import com.alipay.deviceid.module.rpc.mrpc.core.RpcException;

import java.lang.reflect.Method;
import java.util.concurrent.ExecutionException;

public class RpcSender {
    private final RpcConfig.Transport transport;
    private final byte[] body;

    public RpcSender(RpcConfig.Transport transport, Method method, int seq, String operationType, byte[] body, boolean async) {
        this.transport = transport;
        this.body = body;
    }

    public Object send() {
        HttpRequest request = new HttpRequest(transport.gatewayUrl);
        request.body = body;
        try {
            return transport.executor.execute(request).get().body;
        } catch (ExecutionException e) {
            if (e.getCause() instanceof HttpException) {
                HttpException cause = (HttpException) e.getCause();
                throw new RpcException(cause.getCode(), cause.getMsg());
            }
            throw new RpcException(0, String.valueOf(e.getCause()));
        } catch (InterruptedException e) {
            throw new RpcException(0, "interrupted");
        }
    }
}
