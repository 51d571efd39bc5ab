/*
 * Wraps an OkHttp Response.Builder so that builder calls pass through this subclass, which
 * forwards each one to the wrapped builder and marks entry and exit for Matrix method tracing. On
 * construction it checks the OkHttp version the app reports and records whether it falls in the
 * 3.9 to 3.13 range. Each setter returns the delegate's builder rather than this wrapper. Only the
 * first call in a chain goes through the wrapper; later chained calls, including build(), go
 * straight to the delegate. A build() called on the wrapper itself also delegates.
 */
package com.networkbench.agent.impl.okhttp;

import com.networkbench.agent.impl.util.AppContextProvider;
import com.networkbench.agent.impl.util.VersionInfo;
import com.tencent.matrix.trace.core.AppMethodBeat;

import okhttp3.Handshake;
import okhttp3.Headers;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ResponseBuilderWrapper extends Response.Builder {
    /**
     * Holds all the response state. The overrides never set the superclass builder state that the
     * wrapper inherits.
     */
    private Response.Builder delegate;
    /**
     * True only when the OkHttp version check passed; stays false if the check throws.
     */
    private boolean cacheBodyEnabled = false;

    public ResponseBuilderWrapper(Response.Builder delegate) {
        // Each method opens with AppMethodBeat.i and closes with AppMethodBeat.o before every
        // return, including early-return branches, so the trace marks stay paired.
        AppMethodBeat.i(53053);
        this.delegate = delegate;
        // Catches Throwable, so any error from the version lookup or parsing leaves the flag false
        // instead of failing construction.
        try {
            cacheBodyEnabled = isSupportedVersion();
        } catch (Throwable e) {

        }
        AppMethodBeat.o(53053);
    }

    @Override
    public Response.Builder request(Request request) {
        AppMethodBeat.i(53054);
        // Returns the delegate's builder, so in a chain like wrapper.request(r).code(200) the
        // code(200) call goes straight to the delegate.
        Response.Builder rs = delegate.request(request);
        AppMethodBeat.o(53054);
        return rs;
    }

    @Override
    public Response.Builder protocol(Protocol protocol) {
        AppMethodBeat.i(53055);
        Response.Builder rs = delegate.protocol(protocol);
        AppMethodBeat.o(53055);
        return rs;
    }

    @Override
    public Response.Builder code(int code) {
        AppMethodBeat.i(53056);
        Response.Builder rs = delegate.code(code);
        AppMethodBeat.o(53056);
        return rs;
    }

    @Override
    public Response.Builder message(String message) {
        AppMethodBeat.i(53057);
        Response.Builder rs = delegate.message(message);
        AppMethodBeat.o(53057);
        return rs;
    }

    @Override
    public Response.Builder handshake(Handshake handshake) {
        AppMethodBeat.i(53058);
        Response.Builder rs = delegate.handshake(handshake);
        AppMethodBeat.o(53058);
        return rs;
    }

    @Override
    public Response.Builder header(String name, String value) {
        AppMethodBeat.i(53059);
        Response.Builder rs = delegate.header(name, value);
        AppMethodBeat.o(53059);
        return rs;
    }

    @Override
    public Response.Builder addHeader(String name, String value) {
        AppMethodBeat.i(53060);
        Response.Builder rs = delegate.addHeader(name, value);
        AppMethodBeat.o(53060);
        return rs;
    }

    @Override
    public Response.Builder removeHeader(String name) {
        AppMethodBeat.i(53061);
        Response.Builder rs = delegate.removeHeader(name);
        AppMethodBeat.o(53061);
        return rs;
    }

    @Override
    public Response.Builder headers(Headers headers) {
        AppMethodBeat.i(53062);
        Response.Builder rs = delegate.headers(headers);
        AppMethodBeat.o(53062);
        return rs;
    }

    @Override
    public Response.Builder body(ResponseBody body) {
        AppMethodBeat.i(53063);
        // The body goes to the delegate as given, without wrapping or inspection.
        Response.Builder rs = delegate.body(body);
        AppMethodBeat.o(53063);
        return rs;
    }

    private boolean isCacheResponseBody(ResponseBody body) {
        AppMethodBeat.i(53064);
        if (body == null) {
            AppMethodBeat.o(53064);
            return false;
        }
        if (body.getClass().getSimpleName().contains("CacheResponseBody")) {
            AppMethodBeat.o(53064);
            return true;
        }
        AppMethodBeat.o(53064);
        return false;
    }

    private boolean isSupportedBody(ResponseBody body) {
        AppMethodBeat.i(53065);
        if (body == null) {
            AppMethodBeat.o(53065);
            return false;
        }
        boolean j = AppContextProvider.isSupportedClass(body.getClass().getName());
        AppMethodBeat.o(53065);
        return j;
    }

    private boolean isRealResponseBody(ResponseBody body) {
        AppMethodBeat.i(53066);
        if (body == null) {
            AppMethodBeat.o(53066);
            return false;
        }
        if (body.getClass().getSimpleName().contains("RealResponseBody")) {
            AppMethodBeat.o(53066);
            return true;
        }
        AppMethodBeat.o(53066);
        return false;
    }

    private boolean isProgressResponseBody(ResponseBody body) {
        AppMethodBeat.i(53067);
        if (body == null) {
            AppMethodBeat.o(53067);
            return false;
        }

        if (body.getClass().getSimpleName().contains("ProgressResponseBody")) {
            AppMethodBeat.o(53067);
            return true;
        }
        AppMethodBeat.o(53067);
        return false;
    }

    /**
     * 判断一个版本在哪个范围
     */
    private boolean isSupportedVersion() throws Exception {
        // Accepts major version 3 with minor 9 through 13 inclusive. For example, 3.12.x passes
        // both checks and returns true, 3.8.x fails the minor check, and 4.9.x fails the major
        // check.
        AppMethodBeat.i(53068);
        // Any exception from reading or parsing the version propagates to the constructor, which
        // catches it.
        VersionInfo versionInfo = new VersionInfo(AppContextProvider.getOkHttpVersion());
        if (versionInfo.getMajor() != 3) {
            AppMethodBeat.o(53068);
            return false;
        }

        if (versionInfo.getMinor() < 9 || versionInfo.getMinor() > 13) {
            AppMethodBeat.o(53068);
            return false;
        }

        AppMethodBeat.o(53068);
        return true;
    }

    @Override
    public Response.Builder networkResponse(Response response) {
        AppMethodBeat.i(53069);
        // Like the other setters, hands the passed Response over as it is.
        Response.Builder rs = delegate.networkResponse(response);
        AppMethodBeat.o(53069);
        return rs;
    }

    @Override
    public Response.Builder cacheResponse(Response response) {
        AppMethodBeat.i(53070);
        Response.Builder rs = delegate.cacheResponse(response);
        AppMethodBeat.o(53070);
        return rs;
    }

    @Override
    public Response.Builder priorResponse(Response response) {
        AppMethodBeat.i(53071);
        Response.Builder rs = delegate.priorResponse(response);
        AppMethodBeat.o(53071);
        return rs;
    }

    @Override
    public Response build() {
        AppMethodBeat.i(53072);
        // The built Response comes entirely from the delegate's accumulated state.
        Response rs = delegate.build();
        AppMethodBeat.o(53072);
        return rs;
    }
}
