/*
 * Loads the user's payment card list off the main thread while a loading dialog covers the current
 * activity. getBankInfoList starts this task when neither memory nor the stored preference JSON
 * yields cards. onPreExecute shows the dialog on the UI thread, doInBackground reaches the
 * manager's blocking request through access$3200, and onPostExecute dismisses the dialog. Each
 * step first offers the call to PatchProxy, and a supported patch replaces that step's body.
 */
package com.cyrotec.app.pay;

import android.os.AsyncTask;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.pay.api.PaymentApi;
import com.cyrotec.app.tools.classmodifier.ThreadMonitor;
import com.cyrotec.app.view.DialogHelper;

    /**
     * Holds the manager that created it; the request itself goes through getInstance, which
     * returns that same object because the constructor is private.
     */
    public class PaymentManager$1 extends AsyncTask<Void, Void, PaymentApi.PaymentBankListResponse> {
        public static ChangeQuickRedirect changeQuickRedirect;
        final com.cyrotec.app.pay.PaymentManager manager;

        PaymentManager$1(PaymentManager finalManager) {
            super();
            this.manager = finalManager;
        }

        /**
         * Runs on the UI thread before the request starts; the dialog attaches to whatever
         * activity the app reports as current at that moment.
         */
        @Override
        public void onPreExecute() {
            AppMethodBeat.i(69648);
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1687, new Class[0],
                    Void.TYPE).isSupported) {
                AppMethodBeat.o(69648);
                return;
            }
            DialogHelper.showDialog(BaseYMTApp.getApp().getCurrentActivity(), "加载中...");
            AppMethodBeat.o(69648);
        }

        /**
         * Runs on AsyncTask's worker thread, so the blocking API call inside loadPaymentBankList
         * does not stall the UI.
         */
        @Override
        public PaymentApi.PaymentBankListResponse doInBackground(Void... params) {
            AppMethodBeat.i(69652);
            ThreadMonitor.preRunAction("com/cyrotec/app/pay/PaymentManager$1", "AsyncTask");
            PaymentApi.PaymentBankListResponse responsePaymentBankList = loadPaymentBankList(params);
            AppMethodBeat.o(69652);
            return responsePaymentBankList;
        }

        /**
         * Returns the response, or null when the synchronous request fails.
         */
        public PaymentApi.PaymentBankListResponse loadPaymentBankList(Void... params) {
            AppMethodBeat.i(69649);
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 1688,
                    new Class[]{Void[].class}, PaymentApi.PaymentBankListResponse.class);
            if (proxy.isSupported) {
                PaymentApi.PaymentBankListResponse paymentBankListResponse = (PaymentApi.PaymentBankListResponse) proxy.result;
                AppMethodBeat.o(69649);
                return paymentBankListResponse;
            }
            ThreadMonitor.preRunAction("com/cyrotec/app/pay/PaymentManager$1", "AsyncTask");
            PaymentApi.PaymentBankListResponse response = PaymentManager.access$3200(PaymentManager.getInstance());
            AppMethodBeat.o(69649);
            return response;
        }

        /**
         * Back on the UI thread; hideLoadingDialog closes the dialog whether the request succeeded
         * or produced null.
         */
        @Override
        public void onPostExecute(PaymentApi.PaymentBankListResponse result) {
            AppMethodBeat.i(69651);
            hideLoadingDialog(result);
            AppMethodBeat.o(69651);
        }

        public void hideLoadingDialog(PaymentApi.PaymentBankListResponse result) {
            AppMethodBeat.i(69650);
            if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 1689,
                    new Class[]{PaymentApi.PaymentBankListResponse.class}, Void.TYPE).isSupported) {
                AppMethodBeat.o(69650);
                return;
            }
            DialogHelper.hideDialog();
            AppMethodBeat.o(69650);
        }
    }
