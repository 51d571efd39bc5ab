// Stand-in for Alipay device-id SDK's TaskExecutor: runs an HTTP task and hands back its future response.
package com.alipay.deviceid.module.net;

import java.util.concurrent.Future;

public interface TaskExecutor {
    Future<HttpResponse> execute(HttpTask task);
}
