/*
 * Callback that receives a request together with its data response.
 */
package com.cyrotec.app.internet.ymtinternal.network;

import com.cyrotec.app.internet.api.DataResponse;

public interface INetworkCallback {
    void onResponse(NetworkRequest request, DataResponse response);
}
