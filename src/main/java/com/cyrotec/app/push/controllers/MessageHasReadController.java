/*
 * Sends a read acknowledgement for a system message. getInstance builds a new controller holding
 * the message id and action. sendReadAck then wraps them in a request and hands it to API.fetch,
 * with this controller as the callback. Both callback methods are empty, so the response has no
 * effect here.
 */
package com.cyrotec.app.push.controllers;

import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.push.api.ChattingApi;

public class MessageHasReadController implements IAPICallback<ChattingApi.SystemMessageReadAckResponse> {

    private String messageId;
    private int action;
    private ChattingApi.SystemMessageReadAckRequest ackRequest;
    /**
     * Overwritten on every getInstance call, so it holds only the most recently created
     * controller; getInstance always returns a new object rather than a shared singleton.
     */
    private static MessageHasReadController instance;

    private MessageHasReadController(String messageId,int action) {
        this.messageId = messageId;
        this.action = action;
    }

    public static MessageHasReadController getInstance(String messageId,int action) {
        instance = new MessageHasReadController(messageId,action);
        return instance;
    }

    /**
     * Builds a new request object on every call, so repeated calls each send their own
     * acknowledgement with the same id and action.
     */
    public void sendReadAck() {
        ackRequest = new ChattingApi.SystemMessageReadAckRequest();
        ackRequest.setMessageId(messageId);
        ackRequest.setAction(action);
        API.fetch(ackRequest, this,"");
    }

    @Override
    public void receivedResponse(IAPIRequest iapiRequest, DataResponse dataResponse) {
    }

    @Override
    public void completedResponse(IAPIRequest iapiRequest, DataResponse dataResponse) {
    }
}
