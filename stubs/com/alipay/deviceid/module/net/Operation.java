// Stand-in for Alipay device-id SDK's Operation: names the gateway operation an RPC interface method calls.
package com.alipay.deviceid.module.net;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Operation {
    String getName();
}
