/*
 * Keeps the app-wide bank data for payment: the user's payment cards, the catalog of all banks
 * with their ids, and the card the buyer selected. Readers such as getBankInfoList and
 * getUniversalBankList look in memory first, then parse the JSON stored in PayPreference, and only
 * then start a background task ($1 or $2) that calls the blocking request methods.
 * fetchPaymentBankList and fetchUniversalBankList instead refresh asynchronously through the
 * callbacks $3 and $4, which write new JSON and a version timestamp back to PayPreference. The
 * catalog also backs id-to-name and id-to-icon lookups.
 */
package com.cyrotec.app.pay;

import android.text.TextUtils;

import com.cyrotec.app.R;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.pay.api.PaymentApi;
import com.cyrotec.app.pay.apiEntity.UniversalBankEntity;
import com.cyrotec.app.pay.apiEntity.YmtPaymentBankInfoEntity;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class PaymentManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Single shared instance; the constructor is private, so getInstance is the only way to obtain
     * one.
     */
    private static PaymentManager instance;

    /**
     * Null means not loaded; $3 resets it to null so the next getBankInfoList reparses the freshly
     * stored JSON.
     */
    List<YmtPaymentBankInfoEntity> bankInfoList;// 支付银行卡列表
    /**
     * Filled by requestUniversalBankList, $2 and $4, or parsed from preferences; an empty list
     * counts as not loaded in getUniversalBankList.
     */
    List<UniversalBankEntity> universalBankList;// 通用银行卡列表

    /**
     * Memory copy of the buyer's choice; while it is null, getSelectedBankInfo rereads the stored
     * JSON.
     */
    private YmtPaymentBankInfoEntity selectedBankInfo;//选择的那张银行卡信息

    public static final int DEFAULT_BANK_TYPE = 2;
    public static final String ALIPAY_BANK_NAME = "支付宝";

    // 供任务和回调类调用的访问方法
    static PaymentApi.PaymentBankListResponse access$3200(PaymentManager manager) {
        AppMethodBeat.i(69645);
        PaymentApi.PaymentBankListResponse response = manager.requestPaymentBankList();
        AppMethodBeat.o(69645);
        return response;
    }

    /**
     * Used by $3 to save the serialized payment list together with its version.
     */
    static void access$3400(PaymentManager manager, String json, long timestamp) {
        AppMethodBeat.i(69647);
        manager.saveBankListCache(json, timestamp);
        AppMethodBeat.o(69647);
    }

    /**
     * Used by the background step of $2 to run the blocking catalog request.
     */
    static PaymentApi.UniversalBankListResponse access$3500(PaymentManager manager) {
        AppMethodBeat.i(69646);
        PaymentApi.UniversalBankListResponse response = manager.requestUniversalBankList();
        AppMethodBeat.o(69646);
        return response;
    }

    private PaymentManager() {
        AppMethodBeat.i(69630);
        AppMethodBeat.o(69630);
    }

    public static PaymentManager getInstance() {
        AppMethodBeat.i(69631);
        // When a patch reports isSupported, its result is returned and the body below is skipped;
        // as in every method of this class, each return is preceded by AppMethodBeat.o with the id
        // given to AppMethodBeat.i, so the trace markers stay paired.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1673, new Class[0],
                PaymentManager.class);
        if (proxy.isSupported) {
            PaymentManager result = (PaymentManager) proxy.result;
            AppMethodBeat.o(69631);
            return result;
        }
        // Created lazily on the first call and returned unchanged afterwards.
        if (instance == null) {
            instance = new PaymentManager();
        }
        AppMethodBeat.o(69631);
        return instance;
    }

    /**
     * Maps bank name to drawable resource id; it starts empty and is filled by initBankIconMap the
     * first time getUniversalBankEntity needs an icon.
     */
    private Map<String, Integer> bankIconMap = new HashMap<String, Integer>();

    /**
     * Puts a fixed set of name-to-icon entries. The keys must equal the name field of catalog
     * entries exactly, or getUniversalBankEntity falls back to the default icon. Calling it again
     * only overwrites the same keys.
     */
    private void initBankIconMap() {
        AppMethodBeat.i(69632);
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1674, new Class[0], Void.TYPE).isSupported) {
            AppMethodBeat.o(69632);
            return;
        }
        if (bankIconMap == null) {
            bankIconMap = new HashMap<String, Integer>();
        }

        bankIconMap.put("中国工商银行", R.drawable.bank_gs);
        bankIconMap.put("中国农业银行", R.drawable.bank_ny);
        bankIconMap.put("中国银行", R.drawable.bank_gh);
        bankIconMap.put("中国建设银行", R.drawable.bank_js);
        bankIconMap.put("交通银行", R.drawable.bank_jt);
        bankIconMap.put("中国邮政储蓄银行", R.drawable.bank_yz);
        bankIconMap.put("中国民生银行", R.drawable.bank_ms);
        bankIconMap.put("中信银行", R.drawable.bank_zx);
        bankIconMap.put("支付宝", R.drawable.bank_zfb);
        bankIconMap.put("招商银行", R.drawable.bank_zs);
        bankIconMap.put("北京银行", R.drawable.bank_bj);
        bankIconMap.put("渤海银行", R.drawable.bank_bh);
        bankIconMap.put("城市信用合作社", R.drawable.bank_csxyhzs);
        bankIconMap.put("光大银行", R.drawable.bank_gd);
        bankIconMap.put("广发银行", R.drawable.bank_gf);
        bankIconMap.put("杭州银行", R.drawable.bank_hz);
        bankIconMap.put("恒丰银行", R.drawable.bank_hf);
        bankIconMap.put("华夏银行", R.drawable.bank_hx);
        bankIconMap.put("徽商银行", R.drawable.bank_hs);
        bankIconMap.put("江苏银行", R.drawable.bank_jssyh);
        bankIconMap.put("南京银行", R.drawable.bank_nj);
        bankIconMap.put("宁波银行", R.drawable.bank_lb);
        bankIconMap.put("农村合作银行", R.drawable.bank_nchz);
        bankIconMap.put("农村信用社", R.drawable.bank_ncxys);
        bankIconMap.put("农商银行", R.drawable.bank_ns);
        bankIconMap.put("上海浦东发展银行", R.drawable.bank_shpdfz);
        bankIconMap.put("上海银行", R.drawable.bank_sh);
        bankIconMap.put("兴业银行", R.drawable.bank_xy);
        bankIconMap.put("浙商银行", R.drawable.bank_zjsyyh);
        AppMethodBeat.o(69632);
    }

    /**
     * Returns the payment cards without blocking: from memory, then from stored JSON, otherwise an
     * empty list while $1 requests them in the background.
     */
    public List<YmtPaymentBankInfoEntity> getBankInfoList() {
        AppMethodBeat.i(69633);
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1675, new Class[0], List.class);
        if (proxy.isSupported) {
            List<YmtPaymentBankInfoEntity> result = (List<YmtPaymentBankInfoEntity>) proxy.result;
            AppMethodBeat.o(69633);
            return result;
        }
        // Any non-null memory list is returned, even an empty one. For example, a stored response
        // with an empty result sets bankInfoList to an empty list and starts $1 once, and later
        // calls return that empty list without another request.
        if (bankInfoList != null) {
            AppMethodBeat.o(69633);
            return bankInfoList;
        } else {
            String bankInfo = PayPreference.getInstance().getBankInfo();
            if (!TextUtils.isEmpty(bankInfo)) {
                Gson gson = new Gson();
                PaymentApi.PaymentBankListResponse bankListResponse = (PaymentApi.PaymentBankListResponse) (!(gson instanceof Gson)
                        ? gson.fromJson(bankInfo, PaymentApi.PaymentBankListResponse.class)
                        : NBSGsonInstrumentation.fromJson(gson, bankInfo, PaymentApi.PaymentBankListResponse.class));
                // A null result leaves bankInfoList null, so the next call reads the preference
                // again.
                bankInfoList = bankListResponse.getResult();
                if (bankInfoList != null && bankInfoList.size() > 0) {
                    AppMethodBeat.o(69633);
                    return bankInfoList;
                }
            }
            // The caller gets a fresh empty list immediately; $1 runs the request behind a loading
            // dialog on the current activity.
            new PaymentManager$1(this).execute(new Void[0]);
            AppMethodBeat.o(69633);
            return new ArrayList<>();
        }
    }

    /**
     * Returns the bank catalog from memory or stored JSON, or null while $2 fetches it;
     * getBankName and getUniversalBankEntity both check for null.
     */
    public List<UniversalBankEntity> getUniversalBankList() {
        AppMethodBeat.i(69634);
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1676, new Class[0], List.class);
        if (proxy.isSupported) {
            List<UniversalBankEntity> result = (List<UniversalBankEntity>) proxy.result;
            AppMethodBeat.o(69634);
            return result;
        }
        // Unlike getBankInfoList, an empty memory list here counts as missing and falls through to
        // the preference and then the network.
        if (universalBankList != null && universalBankList.size() > 0) {
            AppMethodBeat.o(69634);
            return universalBankList;
        } else {
            String bankList = PayPreference.getInstance().getBankList();
            if (!TextUtils.isEmpty(bankList)) {
                Gson gson = new Gson();
                PaymentApi.UniversalBankListResponse universalBankListResponse = (PaymentApi.UniversalBankListResponse) (!(gson instanceof Gson)
                        ? gson.fromJson(bankList, PaymentApi.UniversalBankListResponse.class)
                        : NBSGsonInstrumentation.fromJson(gson, bankList, PaymentApi.UniversalBankListResponse.class));
                universalBankList = universalBankListResponse.getResult();
                if (universalBankList != null && universalBankList.size() > 0) {
                    AppMethodBeat.o(69634);
                    return universalBankList;
                }
            }
            // Each call that finds no usable list starts its own $2 task, so repeated calls before
            // the first response start several requests.
            new PaymentManager$2(this).execute(new Void[0]);
            AppMethodBeat.o(69634);
            return null;
        }
    }

    /**
     * Writes the payment list JSON and its version; it is called only from $3 through access$3400
     * after a successful response.
     */
    final void saveBankListCache(String json, long timestamp) {
        AppMethodBeat.i(69635);
        if (PatchProxy.proxy(new Object[]{json, Long.valueOf(timestamp)}, this, changeQuickRedirect, false, 1677,
                new Class[]{String.class, long.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(69635);
            return;
        }
        PayPreference.getInstance().setBankInfo(json);
        PayPreference.getInstance().setBankVer(timestamp);//缓存新的版本号
        AppMethodBeat.o(69635);
    }

    /**
     * Blocking request for the payment cards that returns the response, or null on failure; it is
     * reached from $1's worker thread.
     */
    final PaymentApi.PaymentBankListResponse requestPaymentBankList() {
        AppMethodBeat.i(69636);
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1678, new Class[0],
                PaymentApi.PaymentBankListResponse.class);
        if (proxy.isSupported) {
            PaymentApi.PaymentBankListResponse result = (PaymentApi.PaymentBankListResponse) proxy.result;
            AppMethodBeat.o(69636);
            return result;
        }
        PaymentApi.PaymentBankListRequest paymentBankListRequest = new PaymentApi.PaymentBankListRequest();
        DataResponse apiResponse = API.requestSync(paymentBankListRequest, "");
        if (apiResponse.success) {
            AppMethodBeat.o(69636);
            return ((PaymentApi.PaymentBankListResponse) apiResponse.responseData);
        } else {
            AppMethodBeat.o(69636);
            return null;
        }
    }

    /**
     * Blocking catalog request that also updates universalBankList and the preference cache on
     * success, so the data is kept even before $2's onPostExecute runs.
     */
    final PaymentApi.UniversalBankListResponse requestUniversalBankList() {
        AppMethodBeat.i(69637);
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1679, new Class[0],
                PaymentApi.UniversalBankListResponse.class);
        if (proxy.isSupported) {
            PaymentApi.UniversalBankListResponse result = (PaymentApi.UniversalBankListResponse) proxy.result;
            AppMethodBeat.o(69637);
            return result;
        }
        PaymentApi.UniversalBankListRequest paymentBankListRequest = new PaymentApi.UniversalBankListRequest();
        DataResponse apiResponse = API.requestSync(paymentBankListRequest, "");
        // A null or unsuccessful response returns null and leaves the list and the cache as they
        // were.
        if (apiResponse != null && apiResponse.success) {
            PaymentApi.UniversalBankListResponse responseData = (PaymentApi.UniversalBankListResponse) apiResponse.responseData;
            universalBankList = responseData.getResult();
            cacheUniversalBankList(responseData);
            AppMethodBeat.o(69637);
            return responseData;
        }
        AppMethodBeat.o(69637);
        return null;
    }

    /**
     * Starts a non-blocking refresh of the payment cards; $3 stores the result and newVersion only
     * if the request succeeds.
     */
    public void fetchPaymentBankList(final long newVersion) {
        AppMethodBeat.i(69638);
        if (PatchProxy.proxy(new Object[]{Long.valueOf(newVersion)}, this, changeQuickRedirect, false, 1680,
                new Class[]{long.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(69638);
            return;
        }
        API.requestAsync(new PaymentApi.PaymentBankListRequest(), new PaymentManager$3(this, newVersion), "");
        AppMethodBeat.o(69638);
    }

    /**
     * Scans the catalog for the first entry whose bank id equals id and returns its bank name; it
     * returns null when the catalog is not loaded yet or no entry matches.
     */
    public String getBankName(int id) {
        AppMethodBeat.i(69639);
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Integer.valueOf(id)}, this, changeQuickRedirect, false, 1681,
                new Class[]{int.class}, String.class);
        if (proxy.isSupported) {
            String result = (String) proxy.result;
            AppMethodBeat.o(69639);
            return result;
        }
        // This call may start $2 and return null, so the first lookup after a cold start can miss.
        List<UniversalBankEntity> bankList = getUniversalBankList();
        if (bankList != null && bankList.size() > 0) {
            for (UniversalBankEntity bank : bankList) {
                if (bank.getBank_id() == id) {
                    String bankName = bank.getBank_name();
                    AppMethodBeat.o(69639);
                    return bankName;
                }
            }
        }
        AppMethodBeat.o(69639);
        return null;
    }

    /**
     * Starts a non-blocking catalog refresh; $4 writes newVersion as the bank data version only
     * after success.
     */
    public void fetchUniversalBankList(final long newVersion) {
        AppMethodBeat.i(69640);
        if (PatchProxy.proxy(new Object[]{Long.valueOf(newVersion)}, this, changeQuickRedirect, false, 1682,
                new Class[]{long.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(69640);
            return;
        }
        API.requestAsync(new PaymentApi.UniversalBankListRequest(), new PaymentManager$4(this, newVersion), "");
        AppMethodBeat.o(69640);
    }

    /**
     * Serializes the whole response, not just its list, because getUniversalBankList parses the
     * stored string back as a UniversalBankListResponse.
     */
    public void cacheUniversalBankList(PaymentApi.UniversalBankListResponse responseData) {
        AppMethodBeat.i(69641);
        if (PatchProxy.proxy(new Object[]{responseData}, this, changeQuickRedirect, false, 1683,
                new Class[]{PaymentApi.UniversalBankListResponse.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(69641);
            return;
        }
        PayPreference preference = PayPreference.getInstance();
        Gson gson = new Gson();
        // Because gson is a new Gson, the instanceof test is true and NBSGsonInstrumentation
        // performs the serialization.
        preference.setBankList(!(gson instanceof Gson) ? gson.toJson(responseData)
                : NBSGsonInstrumentation.toJson(gson, responseData));
        AppMethodBeat.o(69641);
    }

    /**
     * Without a patch, returns a new entity for bankId rather than null. Its name defaults to an
     * empty string, and its id holds a drawable resource, not a bank id. For example, a catalog
     * entry named 招商银行 gives that name and R.drawable.bank_zs, a matched name missing from
     * bankIconMap keeps R.drawable.bank_mryh, and no match or no catalog leaves both defaults.
     */
    public UniversalBankEntity getUniversalBankEntity(int bankId) {
        AppMethodBeat.i(69642);
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Integer.valueOf(bankId)}, this, changeQuickRedirect, false, 1684,
                new Class[]{int.class}, UniversalBankEntity.class);
        if (proxy.isSupported) {
            UniversalBankEntity result = (UniversalBankEntity) proxy.result;
            AppMethodBeat.o(69642);
            return result;
        }
        // The local list shadows the field; it may be null while $2 runs.
        List<UniversalBankEntity> universalBankList = getUniversalBankList();
        UniversalBankEntity entity = new UniversalBankEntity();
        entity.name = "";
        entity.id = R.drawable.bank_mryh;

        //全部银行中查找具体的银行
        if (universalBankList != null && universalBankList.size() > 0) {
            // 匹配银行id
            for (UniversalBankEntity item : universalBankList) {
                if (item.getBank_id() == bankId) {
                    entity.name = item.name;
                    // Fills the icon map lazily on the first match.
                    if (bankIconMap == null || bankIconMap.size() <= 0) {
                        initBankIconMap();
                    }

                    if (bankIconMap.get(item.name) != null) {
                        int resourceId;
                        try {
                            resourceId = bankIconMap.get(item.name);
                        } catch (Exception e) {
                            resourceId = R.drawable.bank_mryh;
                            LocalLog.log(e);
                        }
                        // A non-positive resource id also falls back to the default icon.
                        entity.id = resourceId <= 0 ? R.drawable.bank_mryh : resourceId;
                    }
                    // Stops at the first entry with this id.
                    break;
                }
            }
        }

        AppMethodBeat.o(69642);
        return entity;
    }

    /**
     * @param bankInfo 用户选择的那张银行卡信息
     * @desc 保存到内存，并写入偏好设置
     */
    public void setSelectedBankInfo(YmtPaymentBankInfoEntity bankInfo) {
        // Passing null, as $3 does when the selected card leaves the list, clears the memory copy
        // and overwrites the stored JSON with the serialized form of null.
        AppMethodBeat.i(69643);
        if (PatchProxy.proxy(new Object[]{bankInfo}, this, changeQuickRedirect, false, 1685,
                new Class[]{YmtPaymentBankInfoEntity.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(69643);
            return;
        }
        selectedBankInfo = bankInfo;
        PayPreference preference = PayPreference.getInstance();
        Gson gson = new Gson();
        preference.setBuyerBankInfo(!(gson instanceof Gson) ? gson.toJson(bankInfo)
                : NBSGsonInstrumentation.toJson(gson, bankInfo));
        AppMethodBeat.o(69643);
    }

    /**
     * @return 已保存的银行卡信息，解析失败或没有时返回null
     * @desc 如果进程没结束，selectedBankInfo首先从内存读取的
     */
    public YmtPaymentBankInfoEntity getSelectedBankInfo() {
        AppMethodBeat.i(69644);
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1686, new Class[0],
                YmtPaymentBankInfoEntity.class);
        if (proxy.isSupported) {
            YmtPaymentBankInfoEntity result = (YmtPaymentBankInfoEntity) proxy.result;
            AppMethodBeat.o(69644);
            return result;
        }
        // Reads the preference only while the memory copy is null, so after a parse that yields
        // null each call parses again.
        if (selectedBankInfo == null) {
            String buyerBankInfo = PayPreference.getInstance().getBuyerBankInfo();
            // The TypeToken subclass $5 supplies the entity type for parsing.
            Type type = new PaymentManager$5(this).getType();
            try {
                Gson gson = new Gson();
                selectedBankInfo = (YmtPaymentBankInfoEntity) (!(gson instanceof Gson) ? gson.fromJson(buyerBankInfo, type)
                        : NBSGsonInstrumentation.fromJson(gson, buyerBankInfo, type));
            } catch (Exception e) {
                // Malformed stored JSON is logged and treated as no selection instead of
                // propagating.
                LocalLog.log(e);
                selectedBankInfo = null;
            }
        }
        AppMethodBeat.o(69644);
        return selectedBankInfo;
    }
}
