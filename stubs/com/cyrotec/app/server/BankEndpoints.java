// Stand-in for the app's API server, bank lists: pub/v10/account/banklist and pub/v10/account/universal_banklist answer the lists put here.
package com.cyrotec.app.server;

import org.json.JSONArray;
import org.json.JSONObject;

public class BankEndpoints {
    /** Payment cards: {bank_id, bank_sn, bank_name, bank_branch, bank_account, receiver_name}. */
    public volatile JSONArray paymentBanks = new JSONArray();
    /** All banks: {id, name}. */
    public volatile JSONArray universalBanks = new JSONArray();

    /** Adds the two endpoints to the server. */
    public static BankEndpoints on(ApiServer server) {
        BankEndpoints banks = new BankEndpoints();
        server.answer("pub/v10/account/banklist", (call, session) -> new JSONObject().put("status", 0).put("result", banks.paymentBanks));
        server.answer("pub/v10/account/universal_banklist", (call, session) -> new JSONObject().put("status", 0).put("result", banks.universalBanks));
        return banks;
    }
}
