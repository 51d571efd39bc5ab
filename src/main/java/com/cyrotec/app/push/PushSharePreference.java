/*
 * Singleton store for push settings kept in the app-wide SharedPreferences from
 * BaseAppPreferences. It holds a dialog-initialised flag, a message sequence number, the time of
 * the latest daily recommendation and whether that recommendation is still new. Each key goes
 * through SecurityUtil.sign on every read and write, so the values are reachable only through
 * these methods or through code that signs keys the same way. Setters use apply, which updates the
 * in-memory values at once and writes to disk in the background. Getters return false or 0 when a
 * key is absent.
 */
package com.cyrotec.app.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.persistence.BaseAppPreferences;
import com.cyrotec.app.util.SecurityUtil;

public class PushSharePreference {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * volatile is needed for the double-checked locking in getInstance, so a thread that sees a
     * non-null instance also sees its fully constructed fields.
     */
    private static volatile PushSharePreference instance;
    private static final String dialogInitedKey = "key_is_dialog_inited";
    private static final String messageSequenceKey = "key_message_sequence";
    private static final String dailyRecommendKey = "key_dialy_recommand";
    private static final String dailyRecommendHasNewKey = "key_dialy_recommand_has_new";
    /**
     * Shared with every other user of BaseAppPreferences rather than a store of its own.
     */
    private final SharedPreferences preferences;

    /**
     * The first null check avoids locking once the instance exists. The second, inside the lock,
     * stops two threads that both saw null from each creating an instance. A supported PatchProxy
     * call returns its result without touching instance.
     */
    public static PushSharePreference getInstance() {
        AppMethodBeat.i(69952);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect, true, 1965, new Class[0], PushSharePreference.class);
        if (proxyResult.isSupported) {
            PushSharePreference patchedInstance = (PushSharePreference) proxyResult.result;
            AppMethodBeat.o(69952);
            return patchedInstance;
        } else {
            PushSharePreference current;
            if (instance == null) {
                synchronized (PushSharePreference.class) {
                    if (instance == null) {
                        instance = new PushSharePreference(BaseYMTApp.getContext());
                    }
                }
            }

            current = instance;
            AppMethodBeat.o(69952);
            return current;
        }
    }

    /**
     * Private, so instances come only from getInstance.
     */
    private PushSharePreference(Context context) {
        AppMethodBeat.i(69953);
        this.preferences = BaseAppPreferences.getInstance().sharedPreferences;
        AppMethodBeat.o(69953);
    }

    public boolean isDialogInited() {
        AppMethodBeat.i(69954);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1966, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            boolean patchedValue = (Boolean) proxyResult.result;
            AppMethodBeat.o(69954);
            return patchedValue;
        } else {
            boolean inited = this.preferences.getBoolean(SecurityUtil.sign("key_is_dialog_inited"), false);
            AppMethodBeat.o(69954);
            return inited;
        }
    }

    /**
     * Stores the flag under its signed key; isDialogInited reads it back and is false until this
     * is first called.
     */
    public void setDialogInited(boolean inited) {
        AppMethodBeat.i(69955);
        if (PatchProxy.proxy(new Object[]{new Byte(inited ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 1967, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            AppMethodBeat.o(69955);
        } else {
            this.preferences.edit().putBoolean(SecurityUtil.sign("key_is_dialog_inited"), inited).apply();
            AppMethodBeat.o(69955);
        }
    }

    /**
     * Returns 0 when no sequence has been stored, so a missing value cannot be told apart from a
     * stored 0.
     */
    public long getMessageSequence() {
        AppMethodBeat.i(69956);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1968, new Class[0], Long.TYPE);
        if (proxyResult.isSupported) {
            long patchedValue = (Long) proxyResult.result;
            AppMethodBeat.o(69956);
            return patchedValue;
        } else {
            long sequence = this.preferences.getLong(SecurityUtil.sign("key_message_sequence"), 0L);
            AppMethodBeat.o(69956);
            return sequence;
        }
    }

    /**
     * A later call replaces the previous value, and nothing here checks that the sequence
     * increases.
     */
    public void setMessageSequence(long sequence) {
        AppMethodBeat.i(69957);
        if (PatchProxy.proxy(new Object[]{new Long(sequence)}, this, changeQuickRedirect, false, 1969, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            AppMethodBeat.o(69957);
        } else {
            this.preferences.edit().putLong(SecurityUtil.sign("key_message_sequence"), sequence).apply();
            AppMethodBeat.o(69957);
        }
    }

    /**
     * Returns whatever setDailyRecommend stored. PushManager$7 writes a millisecond timestamp
     * here, falling back to the current time when the push carries 0.
     */
    public long getDailyRecommend() {
        AppMethodBeat.i(69958);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1970, new Class[0], Long.TYPE);
        long time;
        if (proxyResult.isSupported) {
            time = (Long) proxyResult.result;
            AppMethodBeat.o(69958);
            return time;
        } else {
            time = this.preferences.getLong(SecurityUtil.sign("key_dialy_recommand"), 0L);
            AppMethodBeat.o(69958);
            return time;
        }
    }

    public void setDailyRecommend(long time) {
        AppMethodBeat.i(69959);
        if (PatchProxy.proxy(new Object[]{new Long(time)}, this, changeQuickRedirect, false, 1971, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            AppMethodBeat.o(69959);
        } else {
            this.preferences.edit().putLong(SecurityUtil.sign("key_dialy_recommand"), time).apply();
            AppMethodBeat.o(69959);
        }
    }

    /**
     * PushManager$7 sets this to true when a daily-recommend push arrives; it reads as false until
     * first set.
     */
    public void setDailyRecommendHasNew(boolean hasNew) {
        AppMethodBeat.i(69960);
        if (PatchProxy.proxy(new Object[]{new Byte(hasNew ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 1972, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            AppMethodBeat.o(69960);
        } else {
            this.preferences.edit().putBoolean(SecurityUtil.sign("key_dialy_recommand_has_new"), hasNew).apply();
            AppMethodBeat.o(69960);
        }
    }

    public boolean isDailyRecommendHasNew() {
        AppMethodBeat.i(69961);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1973, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            boolean patchedValue = (Boolean) proxyResult.result;
            AppMethodBeat.o(69961);
            return patchedValue;
        } else {
            boolean hasNew = this.preferences.getBoolean(SecurityUtil.sign("key_dialy_recommand_has_new"), false);
            AppMethodBeat.o(69961);
            return hasNew;
        }
    }

    /**
     * Exposes the underlying store. Writes through it do not pass through SecurityUtil.sign, so
     * their keys match none used by these methods unless the caller signs them the same way.
     */
    public SharedPreferences getPreferences() {
        return this.preferences;
    }
}
