/*
 * Turns the untyped DataResponse delivery of IAPICallback into typed hooks: the final
 * completedResponse stores the request and response, then routes to the overridable typed
 * completedResponse or failedResponse, which by default call onSuccess or onError.
 */
package com.cyrotec.app.internet.api;

import com.google.gson.Gson;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.entity.ClientError;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import org.apache.http.Header;

/**
 * API回调类
 */
public abstract class APICallback<T extends IAPIResponse> implements IAPICallback<T> {
    private DataResponse mDataResponse;

    /** 网络请求返回的头 */
    Header[] mHeaders;
    /** 网络请求 */
    IAPIRequest mRequest;

    /**
     * Typed success. Callbacks that only want the response override onSuccess instead.
     */
    public void completedResponse(IAPIRequest request, T response) {
        onSuccess(response);
    }

    /**
     * Callbacks that only want the failure override onError instead.
     */
    public void failedResponse(int httpStatusCode, String errorMsg, Header[] headers) {
        onError(new APIException(httpStatusCode, errorMsg));
    }

    public void onSuccess(T response) {}

    public void onError(APIException exception) {}

    public void test(IAPIRequest request, DataResponse response) {}

    @Override
    public final void completedResponse(IAPIRequest request, DataResponse response) {
        this.mRequest = request;
        this.mDataResponse = response;

        // A null response is reported as status 0 with a fixed message, and getHeaders returns
        // null from then on.
        if (mDataResponse == null) {
            failedResponse(0, "Response data is null!", null);
            return;
        }

        Object o = mDataResponse.responseData;
        // Success needs both the flag and non-null data, so a successful response with null data
        // falls to the error branch with the client error message or null.
        if (mDataResponse.success && o != null) {
            try {
                completedResponse(request, (T) o);
            } catch (ClassCastException e) {
                LocalLog.log(e);
                e.printStackTrace();
                // On a cast failure the data is turned into JSON with Gson, read back into the
                // runtime class of the original object, and delivered again.
                try {
                    Gson gson = new Gson();
                    String jstr = gson.toJson(o);
                    Class clazz = Class.forName(o.getClass().getName());
                    T t = (T) gson.fromJson(jstr, clazz);

                    completedResponse(request, t);
                } catch (ClassNotFoundException e1) {
                    LocalLog.log(e1);
                    e1.printStackTrace();
                } catch (ClassCastException e1) {
                    LocalLog.log(e1);
                    e1.printStackTrace();
                    // A second cast failure is reported through failedResponse with the HTTP
                    // status and the exception message.
                    failedResponse(mDataResponse.httpStatusCode, e1.getMessage(), mHeaders);
                }

            } catch (Throwable e) {
                // Any other throwable, including one thrown from onSuccess, is only logged and
                // never reaches onError.
                LocalLog.log(e);
                e.printStackTrace();
            }
        } else {
            ClientError error = mDataResponse.clientError;
            failedResponse(mDataResponse.httpStatusCode, error != null ? error.message : null, mHeaders);
        }
    }



    /**
     * Reads a header from the response last given to completedResponse, and returns null before
     * any response or when that response was null.
     */
    public String getHeaders(String key){
        if (mDataResponse == null){
            return null;
        }
        return mDataResponse.getHeader(key);
    }


    @Override
    public void receivedResponse(IAPIRequest request, DataResponse response) {

    }

    /**
     * 重新请求
     */
    public void tryAgain() {
        // Sends the request stored by the last completedResponse again with this same callback;
        // before that call, mRequest is null.
        API.fetch(mRequest, this,"");
    }
}
