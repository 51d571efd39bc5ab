// Stand-in for Alipay device-id SDK's RpcResponseDecoder: parses the JSON response body into the method's return type.
package com.alipay.deviceid.module.net;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

public class RpcResponseDecoder {
    private final Type type;
    private final byte[] body;

    public RpcResponseDecoder(Type type, byte[] body) {
        this.type = type;
        this.body = body;
    }

    public Object decode() {
        if (type == void.class || body == null || body.length == 0) {
            return null;
        }
        return JSON.parseObject(new String(body, StandardCharsets.UTF_8), type);
    }
}
