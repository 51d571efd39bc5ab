// Stand-in for Alipay device-id SDK's RpcConfig: the gateway URL and the executor that carries RPC requests.
package com.alipay.deviceid.module.net;

public class RpcConfig {
    public final Transport transport;

    public RpcConfig(String gatewayUrl, TaskExecutor executor) {
        transport = new Transport(gatewayUrl, executor);
    }

    public static final class Transport {
        public final String gatewayUrl;
        public final TaskExecutor executor;

        Transport(String gatewayUrl, TaskExecutor executor) {
            this.gatewayUrl = gatewayUrl;
            this.executor = executor;
        }
    }
}
