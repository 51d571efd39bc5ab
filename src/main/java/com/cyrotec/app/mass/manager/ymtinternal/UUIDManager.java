/*
 * Provides a device identifier that persists between calls: getUuid first looks for a stored
 * value, reading the first line of a file on external storage and then a preferences entry, and
 * creates a random UUID only when both are empty. A new value goes to the file when external
 * storage is mounted and the write succeeds, otherwise to preferences. getUuid is synchronized, so
 * concurrent callers in one process run this check-then-create path one at a time.
 */
package com.cyrotec.app.mass.manager.ymtinternal;

import android.os.Environment;
import android.text.TextUtils;

import com.cyrotec.app.mass.manager.CodeManager;
import com.cyrotec.app.persistence.BaseAppPreferences;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.UUID;

/**
 * 获取UUID 内部使用到的
 * <p>
 * 获取唯一标识，存储到本地文件或配置中
 */
public class UUIDManager {
    private static final String UUID_SP_KEY = "com.cyrotec.app.applicaiton.UUIDManager_uuid_sp_key";
    /**
     * Built once at class load from the external storage root; writeUuidFile creates the parent
     * directories when they are absent.
     */
    private static final String UUID_FILE_PATH =
            Environment.getExternalStorageDirectory().getAbsoluteFile().toString()
                    + File.separator + ".Android_cookies" + File.separator + ".cookies";

    /**
     * 从文件中获取uuid
     *
     * @return 文件第一行，读取失败返回null
     */
    private static String readUuidFile() {
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            File uuidFile = new File(UUID_FILE_PATH);
            // canRead is false for a missing file, so that case returns null without an exception.
            if (uuidFile.canRead()) {
                fileReader = new FileReader(uuidFile);
                bufferedReader = new BufferedReader(fileReader);
                String uuid = null;
                // The loop returns on its first pass, so only the first line is used; an empty
                // first line yields an empty string, which loadStoredUuid treats as absent.
                while ((uuid = bufferedReader.readLine()) != null) {
                    if (uuid != null) {
                        return uuid;
                    }
                }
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
            // Close failures are only logged and do not change a value already returned from the
            // try block.
            try {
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
            } catch (Exception e) {
                LocalLog.log(e);
            }
        }
        return null;
    }

    /**
     * 从配置中获取uuid
     */
    private static String readUuidFromPreferences() {
        return BaseAppPreferences.getInstance().getString(UUID_SP_KEY, null);
    }

    /**
     * 判断uuid是否存在，依次读文件、读配置
     *
     * @return 存在则返回uuid；不存在返回null
     */
    private static String loadStoredUuid() {
        // The file is consulted only while storage is mounted, and a non-empty file value wins
        // over preferences.
        if (CodeManager.isExternalStorageMounted()) {
            String uuid = readUuidFile();
            if (!TextUtils.isEmpty(uuid)) {
                return uuid;
            }
        }

        String uuid_sp = readUuidFromPreferences();
        if (!TextUtils.isEmpty(uuid_sp)) {
            return uuid_sp;
        }

        return null;
    }


    /**
     * 存储到文件中
     *
     * @param uuid
     * @return 是否写入成功
     */
    private static boolean writeUuidFile(String uuid) {
        FileWriter fileWriter = null;
        BufferedWriter bufferedWriter = null;
        try {
            File uuidFile = new File(UUID_FILE_PATH);
            // After these steps the file holds only the value written below, with no line
            // terminator; readLine still returns it as the first line.
            if (uuidFile.exists()) {
                uuidFile.delete();
            }
            if (!uuidFile.exists()) {
                File parent = uuidFile.getParentFile();
                parent.mkdirs();
            }
            fileWriter = new FileWriter(uuidFile);
            bufferedWriter = new BufferedWriter(fileWriter);
            bufferedWriter.write(uuid);
            bufferedWriter.flush();
            // True is returned once the flush succeeds; close errors in the finally block are only
            // logged and do not change this result.
            return true;
        } catch (FileNotFoundException e) {
            LocalLog.log(e);
            e.printStackTrace();
        } catch (IOException e) {
            LocalLog.log(e);
            e.printStackTrace();
        } catch (Exception e) {
            LocalLog.log(e);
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
        return false;
    }

    /**
     * 存储到配置中
     *
     * @param uuid
     * @return 是否保存成功
     */
    private static boolean saveUuidToPreferences(String uuid) {
        return BaseAppPreferences.getInstance().putString(UUID_SP_KEY, uuid);
    }

    /**
     * 生成uuid并保存，先写文件，失败则写配置
     *
     * @return 保存成功返回uuid，否则返回null
     */
    private static String generateUuid() {
        // randomUUID gives a random version-4 value whose string form has 36 characters, 32 hex
        // digits in five hyphen-separated groups.
        String uuid = UUID.randomUUID().toString();
        if (CodeManager.isExternalStorageMounted() && writeUuidFile(uuid)) {
            return uuid;
        }
        // Reached when storage is unmounted or the file write failed; a value written to the file
        // is not also saved here, so later lookups need mounted storage to find it.
        if (saveUuidToPreferences(uuid)) {
            return uuid;
        }
        return null;
    }

    /**
     * 对外接口获取uuid ,依次先从本地获取，再生成
     *
     * @return uuid
     */
    public synchronized static String getUuid() {
        String uuid = loadStoredUuid();
        if (!TextUtils.isEmpty(uuid)) {
            return uuid;
        }
        String generatedUuid = generateUuid();
        if (!TextUtils.isEmpty(generatedUuid)) {
            return generatedUuid;
        }
        // Empty string rather than null when neither store accepted the value; the next call then
        // tries again with a different UUID.
        return "";
    }

}
