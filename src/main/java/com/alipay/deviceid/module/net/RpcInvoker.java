/*
 * Runs one remote call for an interface method. It reads the method's Operation name and RpcAsync
 * flag, encodes the arguments into a ParamRequest, sends the bytes through RpcSender over the
 * configured transport, and decodes the response into the method's generic return type. The
 * decoded value passes back through a per-thread slot, so callers on different threads do not see
 * each other's results. Each call takes the next number from a shared counter as its request
 * sequence.
 */
package com.alipay.deviceid.module.net;

import android.os.Looper;

import com.alipay.deviceid.module.rpc.mrpc.core.RpcException;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 远程执行器。<br> 1，用户参数格式化为request字节流; 2，请求服务端得到响应response字节流; 3，解析为用户的result<br> RpcException会带上operationType后重新抛出
 */
public final class RpcInvoker {
    private static final ThreadLocal<Object> result; // 执行结果只能在一个线程中传递
    private static final ThreadLocal<Map<String, Object>> attachments; // 附加参数
    private AtomicInteger seq; // 序列请求
    private RpcConfig config; // 配置项
    private byte state = 0;

    static {
        AppMethodBeat.i(38198);
        result = new ThreadLocal<Object>();
        attachments = new ThreadLocal<Map<String, Object>>();
        AppMethodBeat.o(38198);
    }

    public RpcInvoker(RpcConfig cfg) {
        AppMethodBeat.i(38196);
        this.config = cfg;
        this.seq = new AtomicInteger();
        AppMethodBeat.o(38196);
    }

    /**
     * 发送请求<br>
     *
     * @param method 当前远程调用的方法
     * @param args   执行方法的参数
     * @return 返回执行结果
     */
    public final Object invoke(Method method, Object[] args) {
        AppMethodBeat.i(38197);
        // 不允许在主线程执行同步请求
        if (Looper.myLooper() != null && Looper.myLooper() == Looper.getMainLooper()) {
            AppMethodBeat.o(38197);
            throw new IllegalThreadStateException("can't in main thread call rpc .");
        }

        // 异步标记
        Operation type = method.getAnnotation(Operation.class);
        boolean isAsync = (method.getAnnotation(RpcAsync.class) != null);
        Type returnType = method.getGenericReturnType();
        method.getAnnotations();

        // Both thread-local slots are cleared first, so a value left by an earlier call on this
        // thread cannot be returned.
        result.set(null);
        attachments.set(null);

        // A method without Operation has no operation name and fails here, after the slots were
        // cleared.
        if (type == null) {
            AppMethodBeat.o(38197);
            throw new IllegalStateException("OperationType must be set.");
        }

        // 当前通讯协议标记
        String operationType = type.getName();
        // incrementAndGet gives each call on this invoker a distinct sequence number, starting at
        // 1.
        int sequence = seq.incrementAndGet();
        try {
            if (state == 0) {
                // Rpc请求
                RpcRequest req = new ParamRequest(sequence, operationType, args);
                if (attachments.get() != null) {
                    req.attach(attachments.get());
                }
                byte[] requestBytes = req.encode();

                // 发送请求
                byte[] responseBytes = (byte[]) new RpcSender(config.transport, method,
                        sequence, operationType, requestBytes, isAsync)
                        .send();

                attachments.set(null);

                // 得到本次请求的返回结果
                RpcResponseDecoder decoder = new RpcResponseDecoder(returnType,
                        responseBytes);
                Object retobj = decoder.decode();
                // For void methods the slot stays null, so invoke returns null.
                if (returnType != void.class) {
                    result.set(retobj);
                }
            }
        } catch (RpcException e) {
            // Tags the exception with the operation name before rethrowing it; other exception
            // types pass through untagged.
            e.setOperationType(operationType);
            AppMethodBeat.o(38197);
            throw e;
        }
        Object retobj = result.get();
        AppMethodBeat.o(38197);
        return retobj;
    }
}
