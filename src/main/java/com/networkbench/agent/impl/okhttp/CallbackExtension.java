/*
 * Wraps the callback of an enqueued OkHttp call so that the outcome is recorded into the
 * NBSTransactionState it shares with CallExtension. Recording happens before the app's own
 * callback runs. A failure ends and reports the transaction, and a response is recorded into it.
 * Errors raised while recording are logged and never stop the wrapped callback from receiving its
 * call.
 */
package com.networkbench.agent.impl.okhttp;

import com.networkbench.agent.impl.NBSAgent;
import com.networkbench.agent.impl.api.data.ActionData;
import com.networkbench.agent.impl.harvest.Harvest;
import com.networkbench.agent.impl.instrumentation.NBSTransactionState;
import com.networkbench.agent.impl.instrumentation.NBSTransactionStateUtil;
import com.networkbench.agent.impl.measurement.HttpErrorReporter;
import com.networkbench.agent.impl.g.measurement.HttpActionMeasurement;
import com.networkbench.agent.impl.util.MeasurementReporter;
import com.networkbench.agent.impl.util.NBSAndroidAgentImpl;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import com.networkbench.agent.impl.logging.AgentLogger;
import com.networkbench.agent.impl.logging.ErrorLogger;
import com.networkbench.agent.impl.logging.LoggerFactory;

public class CallbackExtension implements Callback {
    private static final AgentLogger logger = LoggerFactory.getLogger();
    private Callback delegate;
    /**
     * The same object the originating CallExtension holds. It is not null-checked, so a null state
     * throws inside the check methods, where the error is caught and logged.
     */
    private NBSTransactionState transactionState;

    public CallbackExtension(Callback delegate, NBSTransactionState state){
        this.delegate = delegate;
        this.transactionState = state;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        try {
            // Recording runs first, but the delegate's onFailure below is always called with the
            // original call and exception.
            checkError(e);
        } catch (Exception e1) {
            ErrorLogger.error("NBSCallbackExtension onFailure : " + e1);
        }
        this.delegate.onFailure(call,e);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        try {
            // The delegate's onResponse always runs afterwards with the unchanged response, even
            // if recording failed.
            checkResponse(response);
        } catch (Exception e) {
            ErrorLogger.error("NBSCallbackExtension onResponse " + e);
        }
        delegate.onResponse(call, response);
    }

    private void checkResponse(Response response) throws Exception{
        if (!Harvest.isHttp_network_enabled()) {
            return;
        }

        // Skips a transaction that has already ended, so the same state is not recorded twice.
        if (!getTransactionState().isComplete())
            MonitorBase.record(getTransactionState(), response);
    }

    private NBSTransactionState getTransactionState() {
        return transactionState;
    }

    /**
     * Follows the same steps as CallExtension.handleError, except that there is no response, so no
     * content type is set.
     */
    private void checkError(Exception e) throws Exception{
        if (!Harvest.isHttp_network_enabled()) {
            return;
        }
        NBSTransactionState transactionState = getTransactionState();
        NBSTransactionStateUtil.setErrorCodeFromException(transactionState, e);
        // A transaction is ended at most once; later failures on the same state stop here.
        if (transactionState.isComplete()) {
            return;
        }
        ActionData actionData = transactionState.end();
        if (actionData == null) {
            return;
        }

        // Reached only after end() has returned data, so a missing agent or config drops the
        // report for a transaction that is already closed.
        NBSAndroidAgentImpl impl = NBSAgent.getImpl();
        if (impl == null) {
            return;
        }
        if (impl.getAgentConfig() == null) {
            return;
        }
        MeasurementReporter.report(actionData, new HttpActionMeasurement(actionData));

        if (transactionState.isError()) {
            // Falls back to an empty message when no exception text was stored.
            String msg = (transactionState.getException() != null) ? transactionState.getException() : "";
            logger.debug("error message:" + msg);
            HttpErrorReporter.reportError(
                    transactionState.getUrl(),
                    transactionState.getFormattedUrlParams(),
                    transactionState.getAllGetRequestParams(),
                    transactionState.getStatusCode(),
                    msg,
                    transactionState.getRequestMethodType(),
                    actionData.getAppPhase(),
                    actionData.getTotalTime(),
                    actionData.getUrl(),
                    actionData.getDnsTime(),
                    actionData.getBytesSent());
        }
    }
}
