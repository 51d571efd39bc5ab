/*
 * Wraps an OkHttp Call so that each request is tracked by one NBSTransactionState. The constructor
 * creates that state, attaches it to the client and rebuilds the request, adding a cross-process
 * id header and the state as the request tag when monitoring is on, then makes the real call from
 * the rebuilt request. execute and enqueue reset the start time before delegating. A synchronous
 * failure ends and reports the transaction, and a success is recorded into it. Async results go
 * through a CallbackExtension that shares the same state. The remaining Call methods forward to
 * the delegate.
 */
package com.networkbench.agent.impl.okhttp;

import android.text.TextUtils;

import com.networkbench.agent.impl.NBSAgent;
import com.networkbench.agent.impl.api.data.ActionData;
import com.networkbench.agent.impl.harvest.Harvest;
import com.networkbench.agent.impl.instrumentation.NBSTransactionState;
import com.networkbench.agent.impl.instrumentation.NBSTransactionStateUtil;
import com.networkbench.agent.impl.measurement.HttpErrorReporter;
import com.networkbench.agent.impl.g.measurement.HttpActionMeasurement;
import com.networkbench.agent.impl.util.AgentConfig;
import com.networkbench.agent.impl.util.HttpHeaderUtil;
import com.networkbench.agent.impl.util.MeasurementReporter;
import com.networkbench.agent.impl.util.NBSAndroidAgentImpl;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import com.networkbench.agent.impl.logging.AgentLogger;
import com.networkbench.agent.impl.logging.ErrorLogger;
import com.networkbench.agent.impl.logging.LoggerFactory;

public class CallExtension implements Call {
    private static final AgentLogger logger = LoggerFactory.getLogger();
    /**
     * Built from the rebuilt request, so its request() returns that copy with the added header and
     * tag, not the caller's original.
     */
    private Call delegate;
    private Request request;
    /**
     * Never changed in the shown code; it is only passed to the NBSTransactionState constructor.
     */
    private boolean enabled = true;
    /**
     * Created lazily by getTransactionState, or by buildRequest if still null. The same object is
     * handed to CallbackExtension and found again by NetworkInterceptor through the request tag.
     */
    private NBSTransactionState transactionState;

    public CallExtension(OkHttpClient client, Request request){
        // Calling getTransactionState here creates the state before buildRequest runs, so
        // buildRequest's own null check finds it already set.
        OkHttpClientHook.attach(client, getTransactionState());
        this.request = buildRequest(request, client);
        delegate = client.newCall(this.request);
    }

    @Override
    public Request request() {
        return delegate.request();
    }

    @Override
    public Response execute() throws IOException {
        Response response = null;
        try {
            // The clock starts at execution, not construction, so time between creating the call
            // and running it is not counted.
            getTransactionState().resetStartTimeStamp(System.currentTimeMillis());
            getTransactionState().setTraces();
            response = this.delegate.execute();
        } catch (IOException error) {
            // A null response is passed because none exists on failure, which skips the
            // content-type step. The exception is then rethrown unchanged to the caller.
            handleError(error, null);
            throw error;
        }
        checkResponse(response);
        return response;
    }

    private void checkResponse(Response response) {
        try {
            if (!Harvest.isHttp_network_enabled()) {
                return;
            }
            // Skips a transaction that has already ended, so the same state is not recorded twice.
            if (!getTransactionState().isComplete()) {
                MonitorBase.record(getTransactionState(), response);
            }
        } catch (Exception e) {
            // Monitoring errors are logged and swallowed, so a successful response is still
            // returned.
            ErrorLogger.error("NBSCallExtension checkResponse() : " + e);
        }
    }

    @Override
    public void enqueue(Callback responseCallback) {
        try {
            // A failure to reset the start time is ignored so that enqueueing the real call always
            // goes ahead.
            getTransactionState().resetStartTimeStamp(System.currentTimeMillis());
        } catch (Exception e) {
        }
        this.delegate.enqueue(new CallbackExtension(responseCallback, getTransactionState()));
    }

    @Override
    public void cancel() {
        this.delegate.cancel();
    }

    @Override
    public boolean isExecuted() {
        return this.delegate.isExecuted();
    }

    @Override
    public boolean isCanceled() {
        return this.delegate.isCanceled();
    }

    @Override
    public Call clone() {
        // The clone comes straight from the delegate and is not wrapped. Its execute and enqueue
        // therefore skip this class's timing and reporting, although its request still carries the
        // tag and header.
        return delegate.clone();
    }

    public NBSTransactionState getTransactionState() {
        if (transactionState == null) {
            transactionState = new NBSTransactionState(enabled);
        }
        return transactionState;
    }

    /**
     * Returns the original request unchanged when it is null, when network monitoring is off, or
     * when any step throws.
     */
    private Request buildRequest(Request request, OkHttpClient client) {
        try {
            if (request != null && Harvest.isHttp_network_enabled()) {
                if (transactionState == null) {
                    transactionState = new NBSTransactionState(enabled);
                }
                transactionState.setAppPhase(AgentConfig.appPhase.intValue());
                Request.Builder requestBuilder = request.newBuilder();
                String crossProcessId = AgentConfig.getInstance().getCrossProcessId();
                // The header is added only when an id is configured and cross-process tracking is
                // on. The random value used to encode it is stored on the state so the transaction
                // keeps it.
                if(!TextUtils.isEmpty(crossProcessId) && AgentConfig.getInstance().isCrossProcessEnabled()) {
                    int PinInt = AgentConfig.createRandomInt();
                    String crossPID = AgentConfig.encodeCrossProcessId(crossProcessId, PinInt);
                    transactionState.setTyIdRandomInt(PinInt);
                    requestBuilder.addHeader("X-Tingyun-Id", crossPID);
                }
                // A tag the caller already set is kept. In that case NetworkInterceptor cannot
                // find the state through the tag.
                if(request.tag() == null) {
                    logger.debug("set request tag");
                    requestBuilder.tag(transactionState);
                }else{
                    logger.debug("request tag is:"+request.tag().getClass().getName());
                }
                Request newRequest = requestBuilder.build();
                // Records the rebuilt request, with its added header, into the transaction.
                MonitorBase.record(transactionState, newRequest);
                return newRequest;
            }
        } catch (Exception ex) {
            // fall back to the original request
        }
        return request;
    }

    /**
     * Sets the error code from the exception, ends the transaction at most once, reports the
     * measurement, and also reports an error when the state is flagged as one.
     */
    private void handleError(Exception e, Response response) {
        try {
            if (!Harvest.isHttp_network_enabled()) {
                return;
            }
            NBSTransactionState transactionState = this.getTransactionState();
            NBSTransactionStateUtil.setErrorCodeFromException(transactionState, e);
            // An already-ended transaction stops here, and so does a null result from end().
            if (this.transactionState.isComplete()) {
                return;
            }
            ActionData actionData = this.transactionState.end();
            if (actionData == null) {
                return;
            }
            NBSAndroidAgentImpl impl = NBSAgent.getImpl();
            // The transaction has already been ended here, so a missing agent or config drops the
            // report without reopening it.
            if (impl == null) {
                return;
            }
            if (impl.getAgentConfig() == null) {
                return;
            }

            if (response != null) {
                String type = response.header("Content-Type");
                transactionState.setContentType(HttpHeaderUtil.parseContentType(type));
            }

            MeasurementReporter.report(actionData, new HttpActionMeasurement(actionData));

            if (this.transactionState.isError()) {
                // An empty message is used when the state holds no exception text.
                String msg = this.transactionState.getException() != null ? this.transactionState.getException() : "";
                logger.debug("error message:" + msg);
                if (this.transactionState.isError()) {
                    HttpErrorReporter.reportError(this.transactionState.getUrl(), this.transactionState.getFormattedUrlParams(), this.transactionState.getAllGetRequestParams(), this.transactionState.getStatusCode(), msg, this.transactionState.getRequestMethodType(), actionData.getAppPhase(), actionData.getTotalTime(), actionData.getUrl(), actionData.getDnsTime(), actionData.getBytesSent());
                }
            }
        } catch (Exception ex) {
            ErrorLogger.error("NBSCallExtension error() har an error :" + ex);
        }
    }
}
