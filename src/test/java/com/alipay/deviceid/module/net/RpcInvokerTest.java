/*
 * Checks RpcInvoker end to end against a local JDK HttpServer: a call to an interface method is
 * encoded as a form body, posted to the configured gateway URL, and the JSON answer is decoded
 * into the method's return type. Calls run on a worker thread through offMainThread, because the
 * invoker refuses the test thread, and a worker's exception is rethrown unwrapped so the test can
 * catch its real type. The server records each /gateway request body in a shared list, which also
 * shows that the rejected calls never post to the gateway.
 */
package com.alipay.deviceid.module.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.alipay.deviceid.module.rpc.mrpc.core.RpcException;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class RpcInvokerTest {

    /**
     * Answer type of the interface; the decoder fills these public fields from the JSON keys of
     * the same names, as the assertions on AP-42 and 1 show.
     */
    public static class Report {
        public String apdid;
        public int status;
    }

    public interface DeviceDataApi {
        /**
         * The name given here is sent as operationType and is also carried by RpcException when
         * the call fails.
         */
        @Operation(getName = "alipay.security.device.data.report")
        Report report(String tid, int version);

        /**
         * Has no Operation annotation, so invoke has no operation name for it and throws
         * IllegalStateException before any request is sent.
         */
        Report unnamed();
    }

    /**
     * Runs the call on a new single-thread executor and blocks for its result; unwrapping the
     * ExecutionException lets callers catch RpcException or IllegalStateException directly instead
     * of the wrapper.
     */
    private static Object offMainThread(Callable<Object> call) throws Exception {
        try {
            return Executors.newSingleThreadExecutor().submit(call).get();
        } catch (ExecutionException e) {
            throw (Exception) e.getCause();
        }
    }

    @Test
    public void invokeEncodesTheCallPostsItAndDecodesTheAnswer() throws Exception {
        final List<String> bodies = new ArrayList<>();
        // Port 0 lets the system pick a free port, which is read back through getAddress to build
        // the base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/gateway", exchange -> {
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] answer = "{\"apdid\":\"AP-42\",\"status\":1}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.createContext("/down", exchange -> {
            // Length -1 means no response body, so the invoker sees only the 503 status, which it
            // must report as the exception code.
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            HttpManager manager = HttpManager.getInstance(RuntimeEnvironment.getApplication());
            final RpcInvoker invoker = new RpcInvoker(new RpcConfig(base + "/gateway", manager));
            final Method report = DeviceDataApi.class.getMethod("report", String.class, int.class);

            // Arguments go in as an Object array in declared order, the form a reflective call
            // would use.
            Report result = (Report) offMainThread(() -> invoker.invoke(report, new Object[]{"tid-1", 3}));
            assertEquals("AP-42", result.apdid);
            assertEquals(1, result.status);
            // The body is URL-encoded form data; decoded, it holds id, the annotation's operation
            // name and the arguments as a JSON array in order, here ["tid-1",3].
            assertEquals("id=1&operationType=alipay.security.device.data.report&requestData=[\"tid-1\",3]",
                    URLDecoder.decode(bodies.get(0), "UTF-8"));

            // the rules around the call: no main thread, an operation name is required, and a failed call names its operation
            try {
                // The test thread is Robolectric's main thread, so invoke must reject the call
                // there.
                invoker.invoke(report, new Object[]{"tid-1", 3});
                fail();
            } catch (IllegalThreadStateException expected) {
            }
            try {
                offMainThread(() -> invoker.invoke(DeviceDataApi.class.getMethod("unnamed"), null));
                fail();
            } catch (IllegalStateException expected) {
            }
            final RpcInvoker down = new RpcInvoker(new RpcConfig(base + "/down", manager));
            try {
                // The /down context answers 503 without recording a body, so this failure comes
                // only from the status code.
                offMainThread(() -> down.invoke(report, new Object[]{"tid-2", 3}));
                fail();
            } catch (RpcException e) {
                assertEquals(503, e.getCode());
                assertEquals("alipay.security.device.data.report", e.getOperationType());
            }
            // Only the first successful call reached /gateway: the main-thread and unnamed calls
            // were rejected before sending, and /down does not record bodies.
            assertEquals(1, bodies.size());
        } finally {
            server.stop(0);
        }
    }
}
