/*
 * Fetches the universal bank catalog in the background, with no dialog, when getUniversalBankList
 * finds nothing usable in memory or in the stored preference JSON. doInBackground calls the
 * blocking request through access$3500, which on success already fills the manager's list and
 * caches it. onPostExecute then assigns the same result's list again on the UI thread. Each step
 * can be replaced by a patch through PatchProxy.
 */
package com.cyrotec.app.pay;

import android.os.AsyncTask;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.pay.api.PaymentApi;
import com.cyrotec.app.tools.classmodifier.ThreadMonitor;

    public class PaymentManager$2 extends AsyncTask<Void, Void, PaymentApi.UniversalBankListResponse> {
        public static ChangeQuickRedirect changeQuickRedirect;
        final com.cyrotec.app.pay.PaymentManager manager;

        PaymentManager$2(PaymentManager finalManager) {
            super();
            this.manager = finalManager;
        }

        /**
         * Worker-thread step; its response travels unchanged to onPostExecute.
         */
        @Override
        public PaymentApi.UniversalBankListResponse doInBackground(Void... params) {
            AppMethodBeat.i(69656);
            ThreadMonitor.preRunAction("com/cyrotec/app/pay/PaymentManager$2", "AsyncTask");
            PaymentApi.UniversalBankListResponse response = loadUniversalBankList(params);
            AppMethodBeat.o(69656);
            return response;
        }

        /**
         * Returns null when the synchronous request fails.
         */
        public PaymentApi.UniversalBankListResponse loadUniversalBankList(Void... params) {
            AppMethodBeat.i(69653);
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 1690,
                    new Class[]{Void[].class}, PaymentApi.UniversalBankListResponse.class);
            if (proxy.isSupported) {
                PaymentApi.UniversalBankListResponse universalBankListResponse = (PaymentApi.UniversalBankListResponse) proxy.result;
                AppMethodBeat.o(69653);
                return universalBankListResponse;
            }
            ThreadMonitor.preRunAction("com/cyrotec/app/pay/PaymentManager$2", "AsyncTask");
            PaymentApi.UniversalBankListResponse response = PaymentManager.access$3500(PaymentManager.getInstance());
            AppMethodBeat.o(69653);
            return response;
        }

        /**
         * Left empty so this refresh runs silently, unlike the payment list task.
         */
        @Override
        public void onPreExecute() {
        }

        @Override
        public void onPostExecute(PaymentApi.UniversalBankListResponse result) {
            AppMethodBeat.i(69655);
            applyUniversalBankList(result);
            AppMethodBeat.o(69655);
        }

        public void applyUniversalBankList(PaymentApi.UniversalBankListResponse result) {
            AppMethodBeat.i(69654);
            if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 1691,
                    new Class[]{PaymentApi.UniversalBankListResponse.class}, Void.TYPE).isSupported) {
                AppMethodBeat.o(69654);
                return;
            }
            // A null result means the request failed; the manager keeps whatever list it had, and
            // getUniversalBankList treats a null or empty list as not loaded.
            if (result != null) {
                this.manager.universalBankList = result.getResult();
            }
            AppMethodBeat.o(69654);
        }
    }
