// Stand-in for Alipay device-id SDK's RpcAsync: marks an RPC interface method as asynchronous.
package com.alipay.deviceid.module.net;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RpcAsync {
}
