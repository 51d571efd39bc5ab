/*
 * Works as an OkHttp network-level interceptor that links a request's transaction state to the
 * socket carrying it. When network interception is enabled, it reads the NBSTransactionState from
 * the request tag set by CallExtension and marks its traces. It then reads the connection socket's
 * private implementation by reflection and, if that implementation is a TransSocketImpl, hands it
 * the state. Every lookup failure is logged or turned into null, and the request always proceeds
 * unchanged.
 */
package com.networkbench.agent.impl.okhttp;

import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSTransactionState;
import com.networkbench.agent.impl.socket.TransSocketImpl;
import com.networkbench.agent.impl.util.AgentConfig;
import com.networkbench.agent.impl.util.ReflectionUtil;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.Socket;
import java.net.SocketImpl;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http.RealInterceptorChain;

import com.networkbench.agent.impl.logging.AgentLogger;
import com.networkbench.agent.impl.logging.LoggerFactory;

public class NetworkInterceptor implements Interceptor {
    private static final AgentLogger logger = LoggerFactory.getLogger();

    public NetworkInterceptor(){
        Log.d("TingYun", "OkHttpInstrumentation3 - wrapping Instructor");
    }

    /**
     * Returns null for a null chain, for a chain that is not a RealInterceptorChain, when the
     * field is absent, or when the call is not a CallExtension.
     */
    private NBSTransactionState getStateFromChain(Chain chain) {
        if (chain == null) {
            return null;
        }
        if (chain instanceof RealInterceptorChain) {
            try {
                // the chain keeps its Call in a private field
                Class<?> kclass = RealInterceptorChain.class;
                // Throws NoSuchFieldException if the chain class has no such field; the catch
                // below turns that into a null result.
                Field field = kclass.getDeclaredField("call");
                Call call = (Call) ReflectionUtil.getFieldValue(field,chain);
                if ((call != null) && (call instanceof CallExtension)) {
                    CallExtension call_ = (CallExtension) call;
                    return call_.getTransactionState();
                }
            } catch (Exception ex) {
                logger.error("not find callExtension in interceptor:" + ex);
            }
        }
        return null;
    }

    private NBSTransactionState getStateFromRequest(Request request) {
        if (request == null) {
            return null;
        }
        // Only a tag of type NBSTransactionState counts, so a request whose caller set its own tag
        // yields null.
        if ( request.tag() != null && request.tag() instanceof NBSTransactionState){
            return (NBSTransactionState) request.tag();
        }
        return null;
    }

    /**
     * Returns the socket's implementation only when it is a TransSocketImpl. Otherwise, or on any
     * reflection failure, it returns null.
     */
    private TransSocketImpl getSocketImpl(Socket socket) {
        if (socket == null) {
            return null;
        }

        try {
            // the socket keeps its implementation in a private field
            Class<?> clazz = Socket.class;
            Field field = clazz.getDeclaredField("impl");
            SocketImpl socketImpl = (SocketImpl) ReflectionUtil.getFieldValue(field, socket);

            if((socketImpl != null) && (socketImpl instanceof TransSocketImpl)){
                logger.debug("socketImpl is NBSSocketImplTransInterface");
                return (TransSocketImpl) socketImpl;
            }else{
                logger.debug("socketImpl is " + (socketImpl == null? "null" : socketImpl.getClass().getName()));
                return null;
            }
        } catch (Throwable t) {
            logger.error("getSocketImpl error: " + t);
            return null;
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        try {
            if (AgentConfig.getInstance().isNetworkInterceptEnabled()) {
                logger.debug("enter intercept");

                NBSTransactionState transactionState = getStateFromRequest(chain.request());

                if (transactionState != null) {
                    logger.debug("transactionState != null");
                    transactionState.setTraces();
                    // Chain.connection() is null outside network interceptors, and the resulting
                    // exception is caught below.
                    TransSocketImpl socketImpl = getSocketImpl(chain.connection().socket());

                    if (socketImpl != null) {
                        socketImpl.setTransactionState(transactionState);
                        logger.debug("set transactionState successed in :" + socketImpl.getClass().getName() + ", transactionState:" + transactionState);
                    }
                }
            }
        } catch (Throwable ex) {
            logger.debug("error NBSOkHttp3NetworkInterceptor_ intercept:" + ex);
        }
        // Kept outside the try, so IOExceptions from the network reach OkHttp and the caller
        // unchanged.
        return chain.proceed(chain.request());
    }
}
