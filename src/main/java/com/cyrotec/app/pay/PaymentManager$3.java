/*
 * Handles the asynchronous payment card list response started by fetchPaymentBankList. On success
 * it drops the stored and in-memory card list and unselects the saved card if the new list no
 * longer contains it. It then stores the new list as JSON, together with the version timestamp
 * given at creation, so the next getBankInfoList call parses it from preferences. A failed
 * response changes nothing.
 */
package com.cyrotec.app.pay;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.pay.api.PaymentApi;
import com.cyrotec.app.pay.apiEntity.YmtPaymentBankInfoEntity;

    @NBSInstrumented
    public class PaymentManager$3 implements IAPICallback {
        public static ChangeQuickRedirect changeQuickRedirect;
        final com.cyrotec.app.pay.PaymentManager manager;
        /**
         * Version passed to fetchPaymentBankList; it is saved with the JSON only after a
         * successful response.
         */
        final long timestamp;

        PaymentManager$3(PaymentManager finalManager, long timestamp) {
            this.manager = finalManager;
            this.timestamp = timestamp;
        }

        public void receivedResponse(IAPIRequest iapiRequest, DataResponse dataResponse) {
            AppMethodBeat.i(69657);
            if (PatchProxy.proxy(new Object[]{iapiRequest, dataResponse}, this, changeQuickRedirect, false, 1692,
                    new Class[]{IAPIRequest.class, DataResponse.class}, Void.TYPE).isSupported) {
                AppMethodBeat.o(69657);
                return;
            }
            if (dataResponse.success) {
                PayPreference.getInstance().clearBankInfo();
                // Nulling the memory list makes getBankInfoList reread the preference JSON written
                // below.
                this.manager.bankInfoList = null;
                PaymentApi.PaymentBankListResponse paymentBankListResponse = (PaymentApi.PaymentBankListResponse) dataResponse.responseData;
                YmtPaymentBankInfoEntity buyerBankInfo = this.manager.getSelectedBankInfo();
                // 已选的银行卡不在新的银行卡列表中时清除
                if (!(buyerBankInfo == null || paymentBankListResponse.getResult() == null || paymentBankListResponse.getResult().contains(buyerBankInfo))) {
                    // Reached only when a card is selected, the new list is present and its
                    // contains check fails; a null result list keeps the selection.
                    this.manager.setSelectedBankInfo((YmtPaymentBankInfoEntity) null);
                }
                PaymentManager paymentManager = this.manager;
                Gson gson = new Gson();
                // Serializes the whole response, matching what getBankInfoList parses back as a
                // PaymentBankListResponse.
                PaymentManager.access$3400(paymentManager, !(gson instanceof Gson) ? gson.toJson(paymentBankListResponse) : NBSGsonInstrumentation.toJson(gson, paymentBankListResponse), this.timestamp);
            }
            AppMethodBeat.o(69657);
        }

        /**
         * Nothing is done on completion; all work happens in receivedResponse.
         */
        public void completedResponse(IAPIRequest iapiRequest, DataResponse dataResponse) {
        }
    }
