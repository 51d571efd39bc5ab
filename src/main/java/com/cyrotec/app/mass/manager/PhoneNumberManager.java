/*
 * Holds the user's phone number and the SMS verification flow in one shared instance. The number
 * is cached in memory and stored encrypted in AppPreferences under a signed key: getPhoneNumber
 * fills the cache lazily from that store, and savePhoneNumber updates both.
 * startVerificationWithFlag checks the number's format and the verification state before opening
 * the verification page, unless it is told to open the page directly. startCountDown runs a
 * one-second ticker whose remaining seconds are kept on this object, and findVerifyCodeInSms scans
 * recent inbox messages for a numeric code after a known prefix and keeps it in captchaCode.
 */
package com.cyrotec.app.mass.manager;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.mars.xlog.Log;
import com.cyrotec.app.R;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.AppPreferences;
import com.cyrotec.app.mass.interfaces.ICountDownUI;
import com.cyrotec.app.mass.util.MainPluginWorkHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.SecurityUtil;
import com.cyrotec.app.util.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneNumberManager {
    /**
     * Robust patch hook; each method hands it to PatchProxy with its own method number.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static volatile PhoneNumberManager instance;

    /**
     * At most this many of the newest inbox rows are read per scan, counting the rows that are
     * skipped.
     */
    private static final int MAX_SMS_COUNT = 5;
    private static final String SMS_INBOX_URI = "content://sms/inbox";
    /**
     * Accepts exactly eleven digits, the first being 1. For example, 12345678901 matches, while
     * 22345678901 and a ten-digit string do not.
     */
    private static final String PHONE_NUMBER_PATTERN = "^[1][0-9]{10}$";
    public String phoneNumber;
    private VerifySmsCountDownTimer countDownTimer;
    /**
     * Written by the timer on each tick and reset to 0 only by cancelCountDown.
     */
    private long remainingSeconds;
    /**
     * Never used as a preference key directly; it is passed through SecurityUtil.sign first.
     */
    private static final String VERIFIED_PHONE_KEY = "verified_phone_number";
    private String cachedPhoneNumber;
    /**
     * The order matters: the scan reads index 0 as the body, 1 as the date and 2 as the type.
     */
    private final String[] SMS_QUERY_COLUMNS = {"body", "date", "type"};
    /**
     * These three strings are read from resources when the instance is created, so the application
     * object must exist before the first getInstance call.
     */
    private final String smsPrefix = BaseYMTApp.getApp().getString(R.string.sms_prefix);
    private final String smsKeyword = BaseYMTApp.getApp().getString(R.string.sms_keyword);
    private final String smsCaptchaDigits = BaseYMTApp.getApp().getString(R.string.sms_captcha_digits);
    /**
     * Starts as an empty string, while clearCaptchaCode and a failed numeric check set it to null,
     * so callers may see either one.
     */
    private String captchaCode = "";

    private String customerId = "0";
    public static final String KEY_HAS_VERIFIED = "key_has_verified";
    public static final int REQUEST_CODE_VERIFY = 1215;

    private PhoneNumberManager() {
    }

    public static PhoneNumberManager getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1395, new Class[0], PhoneNumberManager.class);
        if (proxy.isSupported) return (PhoneNumberManager) proxy.result;
        // The instance is created on the first call and the same object is returned afterwards.
        if (instance == null) {
            instance = new PhoneNumberManager();
        }
        return instance;
    }

    /**
     * Applies the same pattern as isPhoneNumberFormat, and also shows the user a short toast when
     * the number fails.
     */
    public boolean validatePhoneNumber(String phone) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{phone}, this, changeQuickRedirect, false, 1396, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) return (boolean) proxy.result;
        if (!isPhoneNumberFormat(phone)) {
            ToastUtil.showShortToast(BaseYMTApp.getApp().getString(R.string.please_input_valid_mobile_phone));
            return false;
        }
        return true;
    }

    public static boolean isPhoneNumberFormat(String phone) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{phone}, null, changeQuickRedirect, true, 1397, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) return (boolean) proxy.result;
        // Null gives false before the pattern is compiled. The pattern is compiled again on every
        // call.
        if (phone == null) return false;
        Pattern r = Pattern.compile(PHONE_NUMBER_PATTERN);
        Matcher m = r.matcher(phone);
        return m.matches();
    }

    public void savePhoneNumber(String phoneNumber) {
        if (PatchProxy.proxy(new Object[]{phoneNumber}, this, changeQuickRedirect, false, 1398, new Class[]{String.class}, Void.TYPE).isSupported)
            return;
        // The cache is set first, then the persistent copy. A null or empty number removes the
        // stored entry.
        cachedPhoneNumber = phoneNumber;
        writePhoneNumber(phoneNumber);
    }

    public String getPhoneNumber() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1399, new Class[0], String.class);
        if (proxy.isSupported) return (String) proxy.result;
        // An empty cache is refilled from the store on each call, so a missing stored value is
        // looked up again next time.
        if (TextUtils.isEmpty(cachedPhoneNumber)) {
            cachedPhoneNumber = loadStoredPhoneNumber();
        }
        return cachedPhoneNumber;
    }

    private String loadStoredPhoneNumber() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1400, new Class[0], String.class);
        if (proxy.isSupported) return (String) proxy.result;
        // If sign yields null, nothing can be read and null is returned. The stored value is
        // ciphertext, which SecurityUtil decrypts.
        String key = SecurityUtil.sign(VERIFIED_PHONE_KEY);
        if (key == null) return null;
        // Null is the default when no entry exists under the signed key.
        String cipherPhoneNumber = AppPreferences.getInstance().getStringOrDefault(key, null);
        return SecurityUtil.decryptWithRandomKey(cipherPhoneNumber);
    }

    public void writePhoneNumber(String phoneNumber) {
        if (PatchProxy.proxy(new Object[]{phoneNumber}, this, changeQuickRedirect, false, 1401, new Class[]{String.class}, Void.TYPE).isSupported)
            return;
        String key = SecurityUtil.sign(VERIFIED_PHONE_KEY);
        // A non-empty number is written only if both the signed key and the ciphertext were
        // produced; otherwise nothing changes. Null or empty removes the key. cachedPhoneNumber is
        // not touched, so getPhoneNumber may still return the older value until it is reset.
        if (phoneNumber != null && phoneNumber.length() > 0) {
            String cipherPhoneNumber = SecurityUtil.encryptWithRandomKey(phoneNumber);
            if (key != null && cipherPhoneNumber != null) {
                AppPreferences.getInstance().putString4(key, cipherPhoneNumber);
            }
        } else if (key != null) {
            AppPreferences.getInstance().removeKey(key);
        }
    }

    public boolean isPhoneNumberVerified() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1402, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) return (boolean) proxy.result;
        // Verified means the account sid and the customer id, turned into a string, are both
        // non-empty.
        boolean sidOk = !TextUtils.isEmpty(UserAccountManager.getInstance().getSid());//是否设置过手机号
        boolean customerIdOk = !TextUtils.isEmpty(UserInfoManager.getInstance().getCustomerId() + "");//是否有customerId
        Log.d("hasPhoneNumberVerified   sidOk:customerIdOk => ", sidOk + ":" + customerIdOk);
        return sidOk && customerIdOk;
    }

    public boolean startVerification(String phoneNumber, Context ctx) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{phoneNumber, ctx}, this, changeQuickRedirect, false, 1403, new Class[]{String.class, Context.class}, Boolean.TYPE);
        if (proxy.isSupported) return (boolean) proxy.result;
        // Delegates with needVerifyPage false, so all of the checks apply.
        return startVerificationWithFlag(phoneNumber, ctx, false);
    }

    public boolean startVerificationWithFlag(String phoneNumber, Context ctx, boolean needVerifyPage) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{phoneNumber, ctx, new Byte(needVerifyPage ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1404, new Class[]{String.class, Context.class, boolean.class}, Boolean.TYPE);
        if (proxy.isSupported) return (boolean) proxy.result;
        String oldPhone = getPhoneNumber();
        // With the flag set, the page opens with the stored number and all checks are skipped.
        if (needVerifyPage) {
            MainPluginWorkHelper.openPage(oldPhone, REQUEST_CODE_VERIFY);
            return true;
        }
        // In order: an already verified account gives false; a non-empty number that fails the
        // format gives a toast and false; a number equal to the stored one gives false. An empty
        // or null number skips both number checks and still opens the page with that value.
        if (isPhoneNumberVerified()) return false;
        if (!TextUtils.isEmpty(phoneNumber)) {
            if (!validatePhoneNumber(phoneNumber)) return false;
            if (phoneNumber.equals(oldPhone)) return false;
        }
        MainPluginWorkHelper.openPage(phoneNumber, REQUEST_CODE_VERIFY);
        return true;

    }

    public void startCountDown(long seconds, ICountDownUI callback) {
        if (PatchProxy.proxy(new Object[]{seconds, callback}, this, changeQuickRedirect, false, 1405, new Class[]{long.class, ICountDownUI.class}, Void.TYPE).isSupported)
            return;
        // An earlier countdown is cancelled before being replaced, so it stops ticking into its
        // callback.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // The total is seconds × 1000 ms, with a tick every 1000 ms. For example, 60 gives 60,000
        // ms, and remainingSeconds then steps down from about 59.
        countDownTimer = new VerifySmsCountDownTimer(seconds * 1000, 1000, callback);
        countDownTimer.start();
    }

    public void cancelCountDown() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1406, new Class[0], Void.TYPE).isSupported)
            return;
        // CountDownTimer.cancel does not call onFinish, so the callback receives no finish event
        // from this path.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        remainingSeconds = 0;
    }

    public long getRemainingSeconds() {
        return remainingSeconds;
    }

    /**
     * An inner, non-static class, so each tick writes the outer instance's remainingSeconds.
     */
    private class VerifySmsCountDownTimer extends CountDownTimer {
        public static ChangeQuickRedirect changeQuickRedirect;
        private ICountDownUI callback;

        public VerifySmsCountDownTimer(long millisInFuture, long countDownInterval, ICountDownUI callback) {
            super(millisInFuture, countDownInterval);
            this.callback = callback;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (PatchProxy.proxy(new Object[]{millisUntilFinished}, this, changeQuickRedirect, false, 1408, new Class[]{long.class}, Void.TYPE).isSupported)
                return;
            // Integer division rounds down. For example, 59,400 ms left gives 59.
            remainingSeconds = millisUntilFinished / 1000;
            callback.onCountDownTick(millisUntilFinished);
        }

        @Override
        public void onFinish() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1409, new Class[0], Void.TYPE).isSupported)
                return;
            // remainingSeconds keeps the last tick's value here, because only cancelCountDown sets
            // it back to 0.
            callback.onCountDownFinish();
        }
    }

    public String getCaptchaCode() {
        return captchaCode;
    }


    public void clearCaptchaCode() {
        // Sets null rather than the initial empty string.
        captchaCode = null;
    }

    public String findVerifyCodeInSms(long timestampFromSendCode, long maxSmsAge) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{timestampFromSendCode, maxSmsAge}, this, changeQuickRedirect, false, 1407, new Class[]{long.class, long.class}, String.class);
        if (proxy.isSupported) return (String) proxy.result;
        Cursor cursor = null;
        try {
            Uri inboxUri = Uri.parse(SMS_INBOX_URI);
//      get sms inbox
            cursor = BaseYMTApp.getContext().getContentResolver().query(inboxUri, SMS_QUERY_COLUMNS, null, null, "date desc");
            if (null != cursor) {
                int count = 0;
                // moveToNext runs before the counter test, and count goes up for skipped rows too.
                // Rows 1 to 5 are read with count values 0 to 4, and the sixth row stops the loop.
                while (cursor.moveToNext()
                        && count++ < MAX_SMS_COUNT) {


                    int bodyColumn = cursor.getColumnIndex(SMS_QUERY_COLUMNS[0]);
                    int dateColumn = cursor.getColumnIndex(SMS_QUERY_COLUMNS[1]);
                    int typeColumn = cursor.getColumnIndex(SMS_QUERY_COLUMNS[2]);
                    String smsBody = cursor.getString(bodyColumn);
                    long sms_sentTimestamp = cursor.getLong(dateColumn);
                    int type = cursor.getInt(typeColumn);
                    // Only type 1 (received inbox) messages pass. Messages dated before
                    // timestampFromSendCode, or maxSmsAge or more after it, are skipped. The date
                    // column is in milliseconds, so both arguments must be too.
                    if (type != 1 || sms_sentTimestamp < timestampFromSendCode
                            || (sms_sentTimestamp - timestampFromSendCode) >= maxSmsAge)
                        continue;
                    // The body must contain both the prefix and the keyword. The first message
                    // that does ends the search, whether or not its code turns out to be numeric.
                    if (smsBody != null &&
                            smsBody.contains(smsPrefix) && smsBody.contains(smsKeyword)) {//验证smsPrefix和smsKeyword
                        int length;
                        try {
                            // The code length comes from a string resource, and 4 is used if that
                            // resource does not parse as an integer.
                            length = Integer.parseInt(smsCaptchaDigits);
                        } catch (Exception e) {
                            LocalLog.log(e);
                            length = 4;
                        }
                        int smsPrefixIndex = smsBody.indexOf(smsPrefix);
                        // The code is the length characters right after the first occurrence of
                        // the prefix. For example, a three-character prefix at index 10 with
                        // length 4 takes indexes 13 to 16. A body that ends sooner makes substring
                        // throw into the outer catch, and captchaCode keeps its earlier value.
                        captchaCode = smsBody.substring(smsPrefixIndex + smsPrefix.length(), smsPrefixIndex + smsPrefix.length() + length);
                        try {
                            // Anything that does not parse as a long, such as letters, replaces
                            // the code with null.
                            Long.parseLong(captchaCode);//验证captchaCode是否为数字
                        } catch (NumberFormatException e) {
                            LocalLog.log(e);
                            captchaCode = null;
                        }
                        break;
                    }
                }
            }
        } catch (SQLiteException e) {
            LocalLog.log(e);
        } catch (Exception e) {
            LocalLog.log(e);
        } finally {
            // The cursor is closed on every path, including after an exception.
            if (cursor != null) {
                cursor.close();
            }
        }
        // This returns the field rather than a local, so when no message matches, the value from
        // earlier (initially "") is returned.
        return captchaCode;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }
}
