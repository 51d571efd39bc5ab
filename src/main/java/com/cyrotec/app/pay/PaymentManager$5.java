/*
 * Captures the YmtPaymentBankInfoEntity type as a Gson TypeToken so getSelectedBankInfo can parse
 * the stored selected card.
 */
package com.cyrotec.app.pay;

import com.google.gson.reflect.TypeToken;
import com.cyrotec.app.pay.apiEntity.YmtPaymentBankInfoEntity;

    class PaymentManager$5 extends TypeToken<YmtPaymentBankInfoEntity> {
        final com.cyrotec.app.pay.PaymentManager manager;

        PaymentManager$5(PaymentManager finalManager) {
            super();
            this.manager = finalManager;
        }
    }
