// Stand-in for Alipay device-id SDK's ParamRequest: the form body id, operationType and requestData (the arguments as a JSON array).
package com.alipay.deviceid.module.net;

import com.alibaba.fastjson.JSON;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class ParamRequest extends RpcRequest {
    private final int seq;
    private final String operationType;
    private final Object[] args;

    public ParamRequest(int seq, String operationType, Object[] args) {
        this.seq = seq;
        this.operationType = operationType;
        this.args = args == null ? new Object[0] : args;
    }

    @Override
    public byte[] encode() {
        try {
            StringBuilder form = new StringBuilder("id=").append(seq)
                    .append("&operationType=").append(URLEncoder.encode(operationType, "UTF-8"))
                    .append("&requestData=").append(URLEncoder.encode(JSON.toJSONString(args), "UTF-8"));
            for (Map.Entry<String, Object> e : attachments.entrySet()) {
                form.append('&').append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            }
            return form.toString().getBytes(StandardCharsets.UTF_8);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
