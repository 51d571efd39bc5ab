/*
 * Holds the state of one network request: its type and Param, name/value parameters collected by
 * addParam, and the query string built by appendQueryParams. Most fields are public and filled in
 * by callers. Each request starts not canceled and gets its own TimeLog.
 */
package com.cyrotec.app.internet.ymtinternal.network;

import android.net.Uri;

import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.ymtinternal.entity.ApiEntity;
import com.cyrotec.app.internet.ymtinternal.entity.Param;
import com.cyrotec.app.internet.ymtinternal.entity.TimeLog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.message.BasicNameValuePair;

public class NetworkRequest {
    public Param param;
    public String url;
    public HashMap<String, String> params;
    public ClassLoader classLoader;
    public ApiEntity apiEntity;
    public int type;
    public boolean isCacheEnabled;

    public boolean isRetry;

    public boolean isCanceled = false;
    public TimeLog timeLog = new TimeLog();
    public IAPIRequest apiRequest;
    public String queryString;
    /**
     * The tag the request was fetched under; OkHttpClientManager.cancelByTag matches it.
     */
    public String tag;

    public NetworkRequest(int type, Param param) {
        this.type = type;
        this.param = param;
    }

    /**
     * A null name is dropped and a null value is stored as an empty string, so the map never holds
     * nulls. The map is created lazily, so params stays null until the first accepted call. A
     * repeated name overwrites the earlier value.
     */
    public void addParam(String name, String value) {
        if (name == null) {
            return;
        }

        if (params == null) {
            params = new HashMap<String, String>();
        }


        if (value == null) {
            value = "";
        }

        params.put(name, value);

    }

    public void appendQueryParams(Uri.Builder builder,
                                  ArrayList<BasicNameValuePair> params) throws UnsupportedEncodingException {
        if (params != null) {
            for (BasicNameValuePair nvp : params) {
                builder.appendQueryParameter(nvp.getName(), nvp.getValue());
            }
        }
        // Uri.Builder.toString gives the whole built URI, not only the query part, so queryString
        // holds the full address. A null list just records the builder as it is.
        queryString = builder.toString();
    }
}
