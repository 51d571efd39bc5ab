/*
 * Stores a snapshot of the current login as one JSON line in a hidden file on external storage,
 * and reads it back. buildLoginInfoJson collects values from UserAccountManager, UUIDManager and
 * the app info, and saveCurrentLoginInfo passes that string to writeLoginInfoFile. clearLoginInfo
 * overwrites the file with an empty string instead. readLoginInfoFile returns the file's first
 * line, which setLoginInfoFromJson parses into the public instance fields. Failures are logged
 * through LocalLog and end as null, false or no change instead of being thrown.
 */
package com.cyrotec.app.mass.manager;

import android.os.Environment;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.manager.ymtinternal.UUIDManager;
import com.cyrotec.app.mass.manager.ymtinternal.entity.UserAccount;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginInfoManager {

    /**
     * Only setLoginInfoFromJson assigns these, so they stay null until a non-empty, well-formed
     * JSON string has been parsed.
     */
    public String uuid,userId,phoneNumber,sid,customerId,channel,fCode;

    private final static String KEY_USER_ID = "userId";
    private final static String KEY_PHONE_NUMBER = "phoneNumber";
    private final static String KEY_SID = "sid";
    private final static String KEY_CUSTOMER_ID = "customer_id";
    private final static String KEY_CHANNEL = "channel";
    private final static String KEY_FCODE = "fCode";
    private final static String KEY_UUID = "uuid";

    /**
     * Computed once when the class loads, giving <external storage>/.LoginInfoLog/.log; both the
     * folder name and the file name start with a dot.
     */
    private final static String LOG_FILE_PATH =
            Environment.getExternalStorageDirectory().getAbsoluteFile().toString() + File.separator
                    + ".LoginInfoLog" + File.separator + ".log";

    /**
     * 读取sd卡中的对应文件的内容
     *
     * @return 返回文件的第一行内容，读取失败时返回null
     */
    public static String readLoginInfoFile() {
        try {
            //打开文件
            File file = new File(LOG_FILE_PATH);
            String line;
            // A missing or unreadable file skips straight to the final return null.
            if (file.canRead()) {
                FileReader fileReader = null;
                BufferedReader bufferedReader = null;
                try {
                    fileReader = new FileReader(file);
                    bufferedReader = new BufferedReader(fileReader);
                    //读取文件
                    while ((line = bufferedReader.readLine()) != null) {
                        return line;
                    }
                } catch (FileNotFoundException e) {
                    LocalLog.log(e);
                    e.printStackTrace();
                } catch (IOException e) {
                    LocalLog.log(e);
                    e.printStackTrace();
                } catch (Exception e) {
                    LocalLog.log(e);
                } finally {
                    //关闭文件
                    if (fileReader != null) {
                        try {
                            fileReader.close();
                        } catch (IOException e) {
                            LocalLog.log(e);
                        }
                    }
                    if (bufferedReader != null) {
                        try {
                            bufferedReader.close();
                        } catch (IOException e) {
                            LocalLog.log(e);
                        }
                    }
                }
            }
        } catch (Exception e) {
            LocalLog.log(e);
        }
        return null;
    }

    /**
     * 将指定内容写入文件
     *
     * @param jsonStr 要写入的内容
     * @return 写入成功返回true，否则返回false
     */
    public static boolean writeLoginInfoFile(String jsonStr) {
        try {
            File file = new File(LOG_FILE_PATH);
            // The old file is deleted so that each save starts from a new file.
            if (file.exists()) {
                file.delete();
            }
            // The parent folder is created here because FileWriter cannot open a file in a folder
            // that does not exist.
            if (!file.exists()) {
                // 先得到文件的上级目录，并创建上级目录，在创建文件,
                file.getParentFile().mkdirs();
            }
            FileWriter fileWriter = null;
            BufferedWriter bufferedWriter = null;

            try {
                fileWriter = new FileWriter(file);
                bufferedWriter = new BufferedWriter(fileWriter);
                // If jsonStr is null, as buildLoginInfoJson returns after a JSONException, the
                // write throws and the general Exception branch returns false.
                bufferedWriter.write(jsonStr);
                bufferedWriter.flush();
            } catch (FileNotFoundException e) {
                LocalLog.log(e);
                e.printStackTrace();
                return false;
            } catch (IOException e) {
                LocalLog.log(e);
                e.printStackTrace();
                return false;
            } catch (Exception e) {
                LocalLog.log(e);
                return false;
            } finally {
                if (fileWriter != null) {
                    try {
                        fileWriter.close();
                    } catch (IOException e) {
                        LocalLog.log(e);
                    }
                }
                if (bufferedWriter != null) {
                    try {
                        bufferedWriter.close();
                    } catch (IOException e) {
                        LocalLog.log(e);
                    }
                }
            }
            // Reached only when no catch branch has returned false.
            return true;
        } catch (Exception e) {
            LocalLog.log(e);
        }
        return false;
    }

    public void setLoginInfoFromJson(String jsonStr) {
        try {
            // Null or empty input, such as the result of reading a cleared file, leaves every
            // field as it was.
            if (jsonStr == null || jsonStr.length() == 0) return;

            // Malformed JSON throws here, before any field is assigned, so the previous values
            // survive. Keys that are missing become "" rather than null.
            JSONObject jsonObject = new JSONObject(jsonStr);
            userId = jsonObject.optString(KEY_USER_ID, "");
            phoneNumber = jsonObject.optString(KEY_PHONE_NUMBER, "");
            sid = jsonObject.optString(KEY_SID, "");
            uuid = jsonObject.optString(KEY_UUID, "");
            fCode = jsonObject.optString(KEY_FCODE, "");
            customerId = jsonObject.optString(KEY_CUSTOMER_ID, "");
            channel = jsonObject.optString(KEY_CHANNEL, "");
        } catch (JSONException e) {
            LocalLog.log(e);
        }
    }

    /**
     * Builds the JSON string from the live account state. The customer id is stored under
     * "customer_id", which setLoginInfoFromJson reads back. Returns null if putting any value
     * raises a JSONException.
     */
    public static String buildLoginInfoJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(KEY_USER_ID, UserAccountManager.getInstance().getUserId());
            jsonObject.put(KEY_PHONE_NUMBER, UserAccountManager.getInstance().getAccount().getPhoneNumber());
            jsonObject.put(KEY_SID, UserAccountManager.getInstance().getAccount().getSid());
            jsonObject.put(KEY_UUID, UUIDManager.getUuid());
            jsonObject.put(KEY_CUSTOMER_ID, UserAccountManager.getInstance().getAccount().getCustomer_id());
            jsonObject.put(KEY_FCODE, BaseYMTApp.getApp().getAppInfo().getFCode());
            jsonObject.put(KEY_CHANNEL, UserAccountManager.getInstance().getAccount().getChannel());

            return jsonObject.toString();
        } catch (JSONException e) {
            LocalLog.log(e);
            LogUtil.logError(UserAccount.class.getName(), e.getMessage());
        }
        return null;
    }

    /**
     * Catching Throwable keeps any failure in building or writing the JSON from reaching the
     * caller.
     */
    public static void saveCurrentLoginInfo() {
        try {
            writeLoginInfoFile(buildLoginInfoJson());
        } catch (Throwable e) {
            LocalLog.log(e);
        }
    }

    /**
     * The file is kept but emptied, so a later read gives null and setLoginInfoFromJson ignores
     * it.
     */
    public static void clearLoginInfo() {
        try {
            writeLoginInfoFile("");
        } catch (Throwable e) {
            LocalLog.log(e);
        }
    }
}
