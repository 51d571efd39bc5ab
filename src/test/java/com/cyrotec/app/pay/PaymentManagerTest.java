/*
 * Feeds PaymentManager's two bank-list callbacks, the anonymous classes PaymentManager$4 and $3
 * built directly with a version, with canned responses. It then restarts the singleton to check
 * that both lists come back from the PayPreference cache. Bank names, icon resources, the user's
 * card list and the chosen card all survive, and the chosen card is dropped when a newer list no
 * longer holds it.
 */
package com.cyrotec.app.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.cyrotec.app.R;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.pay.api.PaymentApi;
import com.cyrotec.app.pay.apiEntity.YmtPaymentBankInfoEntity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PaymentManagerTest {

    private static DataResponse ok(Object response) {
        // A successful response with code 200 and the given object, the other slots left null.
        return new DataResponse(true, 200, null, response, null);
    }

    private static PaymentApi.PaymentBankListResponse cards(String account) throws Exception {
        // A list of one card where only the account varies, so two lists can be told apart by
        // their single card.
        PaymentApi.PaymentBankListResponse cards = new PaymentApi.PaymentBankListResponse();
        cards.populateUsingJSONObject(new JSONObject("{\"status\":0,\"result\":[{\"bank_id\":3,\"bank_name\":\"招商银行\","
                + "\"bank_account\":\"" + account + "\",\"receiver_name\":\"王五\"}]}"));
        return cards;
    }

    /**
     * The answers of both bank list requests, as the API hands them to PaymentManager's callbacks, are
     * cached (signed keys, encrypted values) under their versions; names, icons and the chosen card follow.
     */
    @Test
    public void cachesBothBankListsAndAnswersFromThem() throws Exception {
        PaymentManager manager = PaymentManager.getInstance();
        PayPreference prefs = PayPreference.getInstance();
        PaymentApi.UniversalBankListResponse all = new PaymentApi.UniversalBankListResponse();
        all.populateUsingJSONObject(new JSONObject("{\"status\":0,\"result\":[{\"id\":3,\"name\":\"招商银行\"},{\"id\":9,\"name\":\"某村镇银行\"}]}"));

        // The list of all banks goes in through completedResponse with version 3 and the user's
        // cards through receivedResponse with version 7; each version is stored alongside its own
        // list.
        new PaymentManager$4(manager, 3L).completedResponse(new PaymentApi.UniversalBankListRequest(), ok(all));
        new PaymentManager$3(manager, 7L).receivedResponse(new PaymentApi.PaymentBankListRequest(), ok(cards("6225880011112222")));
        assertEquals(3L, prefs.getBankDataVersion());
        assertEquals(7L, prefs.getBankVer());
        // No bank name appears anywhere in the raw preference dump, which shows the cached lists
        // are kept encrypted.
        assertFalse(prefs.sharedPreferences.getAll().toString().contains("招商银行"));

        // A new process reads both lists back from the preference cache.
        ReflectionHelpers.setStaticField(PaymentManager.class, "instance", null);
        // This fresh instance has nothing in memory, so every answer below comes from the
        // preference cache.
        PaymentManager restarted = PaymentManager.getInstance();
        assertEquals("招商银行", restarted.getBankName(3));
        // Bank ids 3 and 9 map to different drawables: the entity's id field holds an icon
        // resource, not the bank id.
        assertEquals(R.drawable.bank_zs, restarted.getUniversalBankEntity(3).id);
        assertEquals(R.drawable.bank_mryh, restarted.getUniversalBankEntity(9).id);
        // An unknown bank id gives an entity with an empty name, not null.
        assertEquals("", restarted.getUniversalBankEntity(42).name);
        List<YmtPaymentBankInfoEntity> list = restarted.getBankInfoList();
        assertEquals(1, list.size());
        assertEquals("6225880011112222", list.get(0).getBank_account());

        // The chosen card is kept across a restart, and dropped when a new list no longer has it.
        restarted.setSelectedBankInfo(list.get(0));
        // A second reset proves the chosen card was persisted and not just held in memory.
        ReflectionHelpers.setStaticField(PaymentManager.class, "instance", null);
        assertEquals("6225880011112222", PaymentManager.getInstance().getSelectedBankInfo().getBank_account());
        // Version 8 carries a different card, so the previously chosen account is missing from it
        // and the selection is dropped.
        new PaymentManager$3(PaymentManager.getInstance(), 8L).receivedResponse(new PaymentApi.PaymentBankListRequest(), ok(cards("6225880099998888")));
        assertEquals(8L, prefs.getBankVer());
        assertNull(PaymentManager.getInstance().getSelectedBankInfo());
    }
}
