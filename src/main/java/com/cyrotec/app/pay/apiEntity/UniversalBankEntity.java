/*
 * Holds one bank entry, an id and a name, filled by Gson from the universal bank-list response.
 */
package com.cyrotec.app.pay.apiEntity;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * @description 万能卡银行卡列表
 */
public class UniversalBankEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int id;
    public String name;

    public int getBank_id() {
        return id;
    }

    public String getBank_name() {
        return name;
    }
}
