/*
 * Stores payment bank data in the app's shared preferences. Version numbers are kept as plain
 * longs. The bank list, bank info, buyer bank and buyer POS entries are strings stored under a key
 * name passed through SecurityUtil.sign, with the value encrypted by
 * SecurityUtil.encryptWithRandomKey and decrypted again on read. The four string get/set pairs
 * follow these same steps. Access goes through the lazily created getInstance singleton.
 */
package com.cyrotec.app.pay;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.persistence.BaseAppPreferences;
import com.cyrotec.app.util.SecurityUtil;

public class PayPreference extends BaseAppPreferences {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Used as a literal key, unlike the other five names, which are signed before use.
     */
    private final static String bankDataVersionKey = "key_universal_bank_data_version";
    private final static String bankListKey = "key_universal_bank_list";
    private final static String bankInfoKey = "key_bankinfo";
    /**
     * bankVerKey and bankDataVersionKey both hold long versions: the first under a signed name and
     * cleared by clearBankInfo, the second under its literal name and never removed in this class.
     */
    private final static String bankVerKey = "key_bankver";
    private static final String buyerPosInfoKey = "key_buyer_pos_info";
    private static final String buyerBankInfoKey = "key_buyer_bank_info";

    public PayPreference(Context context) {
        // The context argument is unused. The instance reuses the SharedPreferences object of the
        // BaseAppPreferences singleton, so these entries share one store with the other app
        // preferences.
        sharedPreferences = BaseAppPreferences.getInstance().sharedPreferences;
    }

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile PayPreference instance;

    public static PayPreference getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1659, new Class[0], PayPreference.class);
        if (result.isSupported) {
            return (PayPreference) result.result;
        }
        // The unlocked check skips synchronization once the instance exists, and the second check
        // inside the lock stops two threads that both saw null from building two instances.
        if (instance == null) {
            synchronized (PayPreference.class) {
                if (instance == null) {
                    instance = new PayPreference(BaseYMTApp.getContext());
                }
            }
        }
        return instance;
    }

    /**
     * 获取银行数据版本号
     */
    public long getBankDataVersion() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1660, new Class[0], Long.TYPE);
        if (result.isSupported) {
            return ((Long) result.result).longValue();
        }
        // Returns 0 when no version has been saved.
        return sharedPreferences.getLong(bankDataVersionKey, 0);
    }

    /**
     * 设置银行数据版本号
     */
    public void setBankDataVersion(long version) {
        if (PatchProxy.proxy(new Object[]{new Long(version)}, this, changeQuickRedirect, false, 1661, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        sharedPreferences.edit().putLong(bankDataVersionKey, version).apply();
    }


    /**
     * 获取银行数据
     */
    public String getBankList() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1662, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String key = SecurityUtil.sign(bankListKey);
        // Without a signed key name there is nothing to look up, so null is returned without
        // reading.
        if (key == null) {
            return null;
        }
        // If nothing is stored, null is handed to decryptWithRandomKey, and the result for that
        // case depends on SecurityUtil.
        return SecurityUtil.decryptWithRandomKey(sharedPreferences.getString(key, null));
    }

    /**
     * 设置数据
     */
    public void setBankList(String value) {
        if (PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 1663, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null or empty value writes nothing and leaves any earlier entry in place, so
        // setBankList("") does not clear the list and getBankList keeps returning the old
        // decrypted value.
        if (null != value && value.length() > 0) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            String key = SecurityUtil.sign(bankListKey);
            String sec_value = SecurityUtil.encryptWithRandomKey(value);
            // If signing or encryption yields null, the put is skipped but apply still runs on an
            // empty edit, so the previous value survives.
            if (null != key && null != sec_value) {
                editor.putString(key, sec_value);
            }
            editor.apply();
        }
    }


    /**
     * 获取银行数据
     */
    public String getBankInfo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1664, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String key = SecurityUtil.sign(bankInfoKey);
        if (key == null) {
            return null;
        }
        return SecurityUtil.decryptWithRandomKey(sharedPreferences.getString(key, null));
    }

    /**
     * 设置数据
     */
    public void setBankInfo(String value) {
        if (PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 1665, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (null != value && value.length() > 0) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            String key = SecurityUtil.sign(bankInfoKey);
            String sec_value = SecurityUtil.encryptWithRandomKey(value);
            if (null != key && null != sec_value) {
                editor.putString(key, sec_value);
            }
            editor.apply();
        }
    }

    /**
     * 获取银行数据版本号
     */
    public long getBankVer() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1666, new Class[0], Long.TYPE);
        if (result.isSupported) {
            return ((Long) result.result).longValue();
        }
        // Reads a plain long under the signed name, and an unset version reads as 0.
        return sharedPreferences.getLong(SecurityUtil.sign(bankVerKey), 0);
    }

    /**
     * 设置银行数据版本号
     */
    public void setBankVer(long version) {
        if (PatchProxy.proxy(new Object[]{new Long(version)}, this, changeQuickRedirect, false, 1667, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        sharedPreferences.edit().putLong(SecurityUtil.sign(bankVerKey), version).apply();
    }

    /**
     * 清除银行数据
     */
    public void clearBankInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1668, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Removes only the bank version and bank info entries, so the bank list, bank data version
        // and buyer entries stay; each removal is its own asynchronous apply.
        sharedPreferences.edit().remove(SecurityUtil.sign(bankVerKey)).apply();
        sharedPreferences.edit().remove(SecurityUtil.sign(bankInfoKey)).apply();
    }

    /**
     * 获取数据
     */
    public String getBuyerBankInfo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1669, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String key = SecurityUtil.sign(buyerBankInfoKey);
        if (key == null) {
            return null;
        }
        return SecurityUtil.decryptWithRandomKey(sharedPreferences.getString(key, null));
    }

    /**
     * 设置数据
     */
    public void setBuyerBankInfo(String value) {
        if (PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 1670, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (null != value && value.length() > 0) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            String key = SecurityUtil.sign(buyerBankInfoKey);
            String sec_value = SecurityUtil.encryptWithRandomKey(value);
            if (null != key && null != sec_value) {
                editor.putString(key, sec_value);
            }
            editor.apply();
        }
    }

    /**
     * 获取数据
     */
    public String getBuyerPosInfo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1671, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String key = SecurityUtil.sign(buyerPosInfoKey);
        if (key == null) {
            return null;
        }
        return SecurityUtil.decryptWithRandomKey(sharedPreferences.getString(key, null));
    }

    /**
     * 设置数据
     */
    public void setBuyerPosInfo(String value) {
        if (PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 1672, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (null != value && value.length() > 0) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            String key = SecurityUtil.sign(buyerPosInfoKey);
            String sec_value = SecurityUtil.encryptWithRandomKey(value);
            if (null != key && null != sec_value) {
                editor.putString(key, sec_value);
            }
            editor.apply();
        }
    }

}
