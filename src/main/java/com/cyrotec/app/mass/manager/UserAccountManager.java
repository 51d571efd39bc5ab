/*
 * Exposes the signed-in user's identity and session state to the rest of the app through
 * IUserInfoProvider, from one lazily created shared instance. User id, session key, sid, uuid,
 * string customer ids and the sub-channel are read from and written to a single UserAccount kept
 * for the object's lifetime. Location, the numeric customer id and phone verification are instead
 * delegated to UserInfoManager and PhoneNumberManager. Most methods first offer the call to
 * Robust's PatchProxy and return a patched result when it is supported, and bracket their body
 * with Matrix AppMethodBeat i/o calls under a per-method id, so every return path must call o with
 * the same id that i used.
 */
package com.cyrotec.app.mass.manager;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.interfaces.IUserInfoProvider;
import com.cyrotec.app.mass.manager.ymtinternal.entity.UserAccount;

import java.math.BigDecimal;

public class UserAccountManager implements IUserInfoProvider {

    /**
     * Handed to every PatchProxy.proxy call in this class; it is public and static so a hot patch
     * can be installed on it from outside the class.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Volatile so the double-checked locking in getInstance never lets another thread see a
     * reference to a partly constructed manager.
     */
    private static volatile UserAccountManager instance = null;


    /**
     * Created once in the constructor and never reassigned, so the object getAccount returns is
     * the same one every getter and setter here reads and writes.
     */
    private UserAccount userAccount;

    /**
     * Package-private so code in this package can set it; getChannel prefers it over the
     * packaged channel whenever it is non-empty.
     */
    String channelOverride;

    /**
     * Private so getInstance is the only way to obtain a manager.
     */
    private UserAccountManager() {
        AppMethodBeat.i(69512);
        userAccount = new UserAccount();
        AppMethodBeat.o(69512);
    }

    public static UserAccountManager getInstance() {
        AppMethodBeat.i(69513);
        // Static proxy call: the target is null and the static flag is true, and a supported
        // result replaces the singleton entirely.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 1427, new Class[0], UserAccountManager.class);
        if (result.isSupported) {
            UserAccountManager proxied = (UserAccountManager) result.result;
            AppMethodBeat.o(69513);
            return proxied;
        }
        // Double-checked locking: the unsynchronized test skips the lock once the instance exists,
        // and the second test inside the lock stops two threads that both saw null from creating
        // two managers.
        if (instance == null) {
            synchronized (UserAccountManager.class) {
                if (instance == null) {
                    instance = new UserAccountManager();
                }
            }
        }

        UserAccountManager manager = instance;
        AppMethodBeat.o(69513);
        return manager;
    }

    @Override
    public void clearUserInfo() {
        AppMethodBeat.i(69514);
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1428, new Class[0], Void.TYPE).isSupported) {
            AppMethodBeat.o(69514);
            return;
        }
        userAccount.clear();
        AppMethodBeat.o(69514);
    }

    @Override
    public boolean isLogin() {
        AppMethodBeat.i(69515);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1429, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            boolean proxied = (Boolean) result.result;
            AppMethodBeat.o(69515);
            return proxied;
        }
        boolean accountExists = userAccount.accountExists();
        AppMethodBeat.o(69515);
        return accountExists;
    }

    @Override
    public byte[] getSessionKey() {
        AppMethodBeat.i(69516);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1430, new Class[0], byte[].class);
        if (result.isSupported) {
            byte[] proxied = (byte[]) result.result;
            AppMethodBeat.o(69516);
            return proxied;
        }
        byte[] sessionKey = userAccount.getSessionKey();
        AppMethodBeat.o(69516);
        return sessionKey;
    }

    @Override
    public String getUserId() {
        AppMethodBeat.i(69517);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1431, new Class[0], String.class);
        if (result.isSupported) {
            String proxied = (String) result.result;
            AppMethodBeat.o(69517);
            return proxied;
        }
        String userId = userAccount.getUserId();
        AppMethodBeat.o(69517);
        return userId;
    }

    /**
     * The channel stored with the account (set at login), which setSubChannel writes.
     */
    @Override
    public String getSubChannel() {
        AppMethodBeat.i(69518);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1432, new Class[0], String.class);
        if (result.isSupported) {
            String proxied = (String) result.result;
            AppMethodBeat.o(69518);
            return proxied;
        }
        String channel = userAccount.getChannel();
        AppMethodBeat.o(69518);
        return channel;
    }

    @Override
    public void setSubChannel(String channel) {
        AppMethodBeat.i(69519);
        if (PatchProxy.proxy(new Object[]{channel}, this, patchRedirect, false, 1433, new Class[]{String.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(69519);
            return;
        }
        userAccount.setChannel(channel);
        AppMethodBeat.o(69519);
    }

    @Override
    public String getUuid() {
        AppMethodBeat.i(69520);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1434, new Class[0], String.class);
        if (result.isSupported) {
            String proxied = (String) result.result;
            AppMethodBeat.o(69520);
            return proxied;
        }
        String uuid = userAccount.getUuid();
        AppMethodBeat.o(69520);
        return uuid;
    }

    @Override
    public void setUuid(String uuid) {
        AppMethodBeat.i(69521);
        if (PatchProxy.proxy(new Object[]{uuid}, this, patchRedirect, false, 1435, new Class[]{String.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(69521);
            return;
        }
        userAccount.setUuid(uuid);
        AppMethodBeat.o(69521);
    }

    @Override
    public String getSid() {
        AppMethodBeat.i(69522);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1436, new Class[0], String.class);
        if (result.isSupported) {
            String proxied = (String) result.result;
            AppMethodBeat.o(69522);
            return proxied;
        }
        String sid = userAccount.getSid();
        AppMethodBeat.o(69522);
        return sid;
    }

    @Override
    public void setSid(String sid) {
        AppMethodBeat.i(69523);
        if (PatchProxy.proxy(new Object[]{sid}, this, patchRedirect, false, 1437, new Class[]{String.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(69523);
            return;
        }
        userAccount.setSid(sid);
        AppMethodBeat.o(69523);
    }

    @Override
    public String getStringCustomerId() {
        AppMethodBeat.i(69524);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1438, new Class[0], String.class);
        if (result.isSupported) {
            String proxied = (String) result.result;
            AppMethodBeat.o(69524);
            return proxied;
        }
        String customerId = userAccount.getCustomer_id();
        AppMethodBeat.o(69524);
        return customerId;
    }

    @Override
    public void setCustomerId(String customerId) {
        AppMethodBeat.i(69525);
        if (PatchProxy.proxy(new Object[]{customerId}, this, patchRedirect, false, 1439, new Class[]{String.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(69525);
            return;
        }
        userAccount.setCustomer_id(customerId);
        AppMethodBeat.o(69525);
    }

    /**
     * The main account's customer id (main_cid), which prefixes the message database name.
     */
    @Override
    public String getDbPrefix() {
        AppMethodBeat.i(69526);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1440, new Class[0], String.class);
        if (result.isSupported) {
            String proxied = (String) result.result;
            AppMethodBeat.o(69526);
            return proxied;
        }
        String mainCid = userAccount.getMain_cid();
        AppMethodBeat.o(69526);
        return mainCid;
    }

    @Override
    public boolean hasDbPrefix() {
        // Goes through getDbPrefix, so a patched getDbPrefix also changes this answer; a null or
        // empty prefix gives false.
        return !TextUtils.isEmpty(getDbPrefix());
    }

    /**
     * True when the stored customer id is not a plain number, so it is compared as a string
     * (getStringCustomerId) rather than through getCustomerId.
     */
    @Override
    public boolean usesStringId() {
        // Reads the account directly instead of calling getStringCustomerId, so it is not routed
        // through a patch of that method; for example "12345" gives false, "a12" gives true, and
        // null or "" gives false.
        String customerId = userAccount.getCustomer_id();
        return !TextUtils.isEmpty(customerId) && !TextUtils.isDigitsOnly(customerId);
    }

    @Override
    public void saveLocation(double latitude, double longitude) {
        AppMethodBeat.i(69527);
        // The doubles are boxed because PatchProxy takes its arguments as an Object array
        // alongside a matching array of parameter types.
        if (PatchProxy.proxy(new Object[]{new Double(latitude), new Double(longitude)}, this, patchRedirect, false, 1441, new Class[]{Double.TYPE, Double.TYPE}, Void.TYPE).isSupported) {
            AppMethodBeat.o(69527);
            return;
        }
        UserInfoManager.getInstance().setLocation(longitude, latitude);
        AppMethodBeat.o(69527);
    }

    @Override
    public boolean isVerified() {
        AppMethodBeat.i(69528);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1442, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            boolean proxied = (Boolean) result.result;
            AppMethodBeat.o(69528);
            return proxied;
        }
        boolean verified = PhoneNumberManager.getInstance().isPhoneNumberVerified();
        AppMethodBeat.o(69528);
        return verified;
    }

    @Override
    public boolean isSubYmt() {
        AppMethodBeat.i(69529);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1443, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            boolean proxied = (Boolean) result.result;
            AppMethodBeat.o(69529);
            return proxied;
        }
        // Answers from UserInfoManager's needsRebind flag, not from anything stored in
        // userAccount.
        boolean needsRebind = UserInfoManager.getInstance().needsRebind();
        AppMethodBeat.o(69529);
        return needsRebind;
    }

    @Override
    public long getCustomerId() {
        AppMethodBeat.i(69530);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1444, new Class[0], Long.TYPE);
        if (result.isSupported) {
            long proxied = (Long) result.result;
            AppMethodBeat.o(69530);
            return proxied;
        }
        // Unlike getStringCustomerId this comes from UserInfoManager, not from the customer_id
        // string held in userAccount.
        long customerId = UserInfoManager.getInstance().getCustomerId();
        AppMethodBeat.o(69530);
        return customerId;
    }

    @Override
    public double getLatitude() {
        AppMethodBeat.i(69531);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1445, new Class[0], Double.TYPE);
        if (result.isSupported) {
            double proxied = (Double) result.result;
            AppMethodBeat.o(69531);
            return proxied;
        }
        double value = UserInfoManager.getInstance().getLatitude();
        AppMethodBeat.o(69531);
        return value;
    }

    @Override
    public double getLongitude() {
        AppMethodBeat.i(69532);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1446, new Class[0], Double.TYPE);
        if (result.isSupported) {
            double proxied = (Double) result.result;
            AppMethodBeat.o(69532);
            return proxied;
        }
        double value = UserInfoManager.getInstance().getLongitude();
        AppMethodBeat.o(69532);
        return value;
    }

    /**
     * The packaged channel, which getChannel returns unless an override is set.
     */
    @Override
    public String getOriginChannel() {
        AppMethodBeat.i(69533);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1447, new Class[0], String.class);
        if (result.isSupported) {
            String proxied = (String) result.result;
            AppMethodBeat.o(69533);
            return proxied;
        }
        // Resolved against the application context from BaseYMTApp each time it is called.
        String channel = ChannelUtil.getUmengChannel(BaseYMTApp.getApp());
        AppMethodBeat.o(69533);
        return channel;
    }

    @Override
    public String getAddress() {
        AppMethodBeat.i(69534);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1448, new Class[0], String.class);
        if (result.isSupported) {
            String proxied = (String) result.result;
            AppMethodBeat.o(69534);
            return proxied;
        }
        // BigDecimal.valueOf uses the double's shortest string form, stripTrailingZeros drops zero
        // decimals and toPlainString avoids exponent notation, so latitude 30.0 and longitude
        // 120.150 give "lat=30;lng=120.15" and 0.00001 prints as "0.00001" rather than "1E-5".
        String address = "lat=" + BigDecimal.valueOf(UserInfoManager.getInstance().getLatitude()).stripTrailingZeros().toPlainString() + ";lng=" + BigDecimal.valueOf(UserInfoManager.getInstance().getLongitude()).stripTrailingZeros().toPlainString();
        AppMethodBeat.o(69534);
        return address;
    }

    @Override
    public void save() {
        AppMethodBeat.i(69535);
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1449, new Class[0], Void.TYPE).isSupported) {
            AppMethodBeat.o(69535);
            return;
        }
        userAccount.save();
        AppMethodBeat.o(69535);
    }

    @Override
    public boolean resetUserIdAndSessionKey(String userId, String sessionKey) {
        AppMethodBeat.i(69536);
        PatchProxyResult result = PatchProxy.proxy(new Object[]{userId, sessionKey}, this, patchRedirect, false, 1450, new Class[]{String.class, String.class}, Boolean.TYPE);
        if (result.isSupported) {
            boolean proxied = (Boolean) result.result;
            AppMethodBeat.o(69536);
            return proxied;
        }
        // Passes the result of UserAccount.resetUserIdAndSessionKey straight through; what true or
        // false means is decided there.
        boolean reset = userAccount.resetUserIdAndSessionKey(userId, sessionKey);
        AppMethodBeat.o(69536);
        return reset;
    }

    // Returns the overriding channel when one is set, otherwise the packaged channel.
    @Override
    public String getChannel() {
        AppMethodBeat.i(69537);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1451, new Class[0], String.class);
        if (result.isSupported) {
            String proxied = (String) result.result;
            AppMethodBeat.o(69537);
            return proxied;
        }
        // An empty override counts as unset, so setting channelOverride to "" falls back to the
        // packaged channel.
        if (!TextUtils.isEmpty(channelOverride)) {
            String override = channelOverride;
            AppMethodBeat.o(69537);
            return override;
        }
        String channel = ChannelUtil.getUmengChannel(BaseYMTApp.getApp());
        AppMethodBeat.o(69537);
        return channel;
    }

    /**
     * Hands out the live account with no patch hook or tracing, so changes made through it are
     * seen by every method of this manager.
     */
    public UserAccount getAccount() {
        return userAccount;
    }


}
