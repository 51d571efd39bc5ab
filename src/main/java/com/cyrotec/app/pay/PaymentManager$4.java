/*
 * Applies the asynchronous universal bank catalog response started by fetchUniversalBankList. On
 * success it replaces the manager's in-memory list, caches the full response as preference JSON
 * and records the timestamp as the bank data version. Failure leaves the list, the cache and the
 * version untouched.
 */
package com.cyrotec.app.pay;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.pay.api.PaymentApi;

    public class PaymentManager$4 implements IAPICallback {
        public static ChangeQuickRedirect changeQuickRedirect;
        final com.cyrotec.app.pay.PaymentManager manager;
        /**
         * Version passed to fetchUniversalBankList.
         */
        final long timestamp;

        PaymentManager$4(PaymentManager finalManager, long timestamp) {
            this.manager = finalManager;
            this.timestamp = timestamp;
        }

        /**
         * Empty; this callback does its work in completedResponse instead.
         */
        public void receivedResponse(IAPIRequest iapiRequest, DataResponse dataResponse) {
        }

        public void completedResponse(IAPIRequest iapiRequest, DataResponse dataResponse) {
            AppMethodBeat.i(69658);
            if (PatchProxy.proxy(new Object[]{iapiRequest, dataResponse}, this, changeQuickRedirect, false, 1693,
                    new Class[]{IAPIRequest.class, DataResponse.class}, Void.TYPE).isSupported) {
                AppMethodBeat.o(69658);
                return;
            }
            if (dataResponse.success) {
                PaymentApi.UniversalBankListResponse universalBankListResponse = (PaymentApi.UniversalBankListResponse) dataResponse.responseData;
                // The result list may be null, which getUniversalBankList treats as not loaded.
                this.manager.universalBankList = universalBankListResponse.getResult();
                this.manager.cacheUniversalBankList(universalBankListResponse);
                // The version is written last, after the list and the cache, and only when the
                // response succeeded.
                PayPreference.getInstance().setBankDataVersion(this.timestamp);
            }
            AppMethodBeat.o(69658);
        }
    }
