// Stand-in for Alipay device-id SDK's RpcRequest: an RPC call encoded as the request body.
package com.alipay.deviceid.module.net;

import java.util.HashMap;
import java.util.Map;

public abstract class RpcRequest {
    protected final Map<String, Object> attachments = new HashMap<>();

    public void attach(Map<String, Object> extra) {
        attachments.putAll(extra);
    }

    public abstract byte[] encode();
}
