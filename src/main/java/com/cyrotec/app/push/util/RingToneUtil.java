/*
 * Keeps a lazily created singleton that maps ringtone keys to display names, read once from the
 * raw JSON resource ringtone_config, and tracks the selected key in preferences under
 * YNT_RINGTONE. The constructor fills the ordered map and reads the saved key. Callers list
 * display names, resolve a display name to a raw resource id, read the current name or key, and
 * select a ringtone by display name, which persists its key. Lookups by display name scan the map
 * in order, and loadConfig returns null on any read or parse failure, leaving the map null.
 */
package com.cyrotec.app.push.util;

import android.content.res.Resources;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.APIManager;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.persistence.BaseAppPreferences;
import com.cyrotec.app.push.R;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class RingToneUtil {
    public static ChangeQuickRedirect changeQuickRedirect;


    /**
     * Serves both as the default saved key and as the fallback display name when the saved key is
     * not in the map.
     */
    public static final String DEFAULT_RINGTONE = "ymt_new_msg.mp3";
    private String currentRingtoneKey = null;
    /**
     * Each key is a raw resource name and each value its display name, kept in the JSON's
     * iteration order; the map stays null when the config could not be loaded.
     */
    private LinkedHashMap<String, String> ringtoneMap;

    private RingToneUtil() {
		AppMethodBeat.i(70218);
        JSONObject json = loadConfig(BaseYMTApp.getApp().getResources(), R.raw.ringtone_config);
        if (json != null) {
            Iterator<String> keys = json.keys();
            ringtoneMap = new LinkedHashMap<String, String>();
            while (keys.hasNext()) {
                String key = keys.next();
                try {
                    // An entry that getString rejects is logged and skipped, and the remaining
                    // entries are still loaded.
                    ringtoneMap.put(key, json.getString(key));
                } catch (JSONException e) {
                    LocalLog.log(e);
                }

            }
        }
        // The stored value is a map key, as written by setRingtone, not a display name.
        currentRingtoneKey = BaseAppPreferences.getInstance().getString("YNT_RINGTONE", DEFAULT_RINGTONE);
		AppMethodBeat.o(70218);
    }

    /**
     * Holder idiom: the JVM initialises this class, and so builds INSTANCE, on its first access
     * from getInstance, exactly once even under concurrent calls.
     */
    private static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        private static final RingToneUtil INSTANCE;

        static {
            AppMethodBeat.i(70224);
            INSTANCE = new RingToneUtil();
            AppMethodBeat.o(70224);
        }
    }


    public static RingToneUtil getInstance() {
        AppMethodBeat.i(70217);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2200, new Class[0], RingToneUtil.class);
        if (proxyResult.isSupported) {
            RingToneUtil patched = (RingToneUtil) proxyResult.result;
            AppMethodBeat.o(70217);
            return patched;
        } else {
            RingToneUtil instance = InstanceHolder.INSTANCE;
            AppMethodBeat.o(70217);
            return instance;
        }
    }

    public List<String> getRingtoneNames() {
        AppMethodBeat.i(70219);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2201, new Class[0], List.class);
        if (proxyResult.isSupported) {
            List patched = (List) proxyResult.result;
            AppMethodBeat.o(70219);
            return patched;
        } else {
            // toArray copies the values in map order, and Arrays.asList wraps that copy in a
            // fixed-size list, so add or remove on the result throws
            // UnsupportedOperationException.
            List<String> names = Arrays.asList(ringtoneMap.values().toArray(new String[]{}));
            AppMethodBeat.o(70219);
            return names;
        }
    }

    /**
     * Maps a display name to its raw resource id in package com.cyrotec.app.mass. Returns 0 when no
     * entry has that name or the key has no raw resource.
     */
    public int getRingtoneResId(String name) {
        AppMethodBeat.i(70220);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false, 2202, new Class[]{String.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            int patched = (Integer) proxyResult.result;
            AppMethodBeat.o(70220);
            return patched;
        }
        Set<String> keys = ringtoneMap.keySet();

        // This is a linear scan in insertion order, so if two keys share a display name the first
        // wins; for example, with a and b both mapped to Bell, Bell resolves to key a.
        for (String key : keys
        ) {
            if (name.equals(ringtoneMap.get(key))) {
                int resourceId = BaseYMTApp.getApp().getResources().getIdentifier(key, "raw",
                        "com.cyrotec.app.mass");
                AppMethodBeat.o(70220);
                return resourceId;
            }
        }
        AppMethodBeat.o(70220);
        return 0;
    }

    public String getCurrentRingtoneName() {

        AppMethodBeat.i(70221);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2203, new Class[0], String.class);
        if (proxyResult.isSupported) {
            String patched = (String) proxyResult.result;
            AppMethodBeat.o(70221);
            return patched;
        } else {
            // If the saved key is missing from the map, such as the default ymt_new_msg.mp3 when
            // no config key has that name, the constant itself is returned as the name.
            String name = ringtoneMap.get(currentRingtoneKey);
            if (name == null) {
                name = DEFAULT_RINGTONE;
            }
            AppMethodBeat.o(70221);
            return name;
        }
    }

    public String getCurrentRingtoneKey() {
        // Returns the raw saved key, which need not be present in the map.
        return currentRingtoneKey;
    }

    public void setRingtone(String name) {

        AppMethodBeat.i(70222);
        if (PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false, 2204, new Class[]{String.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(70222);
        } else {
            // With no loaded map or an empty name, the selection and preferences are left
            // unchanged.
            if (ringtoneMap == null || TextUtils.isEmpty(name)) {
                AppMethodBeat.o(70222);
                return;
            }
            Set<String> keys = ringtoneMap.keySet();

            for (String key : keys
            ) {
                // The first key whose display name matches is saved; an unknown name changes
                // nothing.
                if (name.equals(ringtoneMap.get(key))) {
                    currentRingtoneKey = key;
                    BaseAppPreferences.getInstance().putString("YNT_RINGTONE", currentRingtoneKey);
                    break;
                }
            }
            AppMethodBeat.o(70222);
        }
    }

    /**
     * Reads the whole raw resource charPool line by line, joins the lines without separators and
     * parses the text as a JSON object. Resource id 0 returns null at once, and a missing
     * resource, read error or malformed JSON is logged and also yields null.
     */
    private JSONObject loadConfig(Resources resource, int charPool) {
        AppMethodBeat.i(70223);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{resource, new Integer(charPool)}, this, changeQuickRedirect, false, 2205, new Class[]{Resources.class, Integer.TYPE}, JSONObject.class);
        if (proxyResult.isSupported) {
            JSONObject patched = (JSONObject) proxyResult.result;
            AppMethodBeat.o(70223);
            return patched;
        }
        if (charPool == 0) {
            AppMethodBeat.o(70223);
            return null;
        }
        InputStreamReader inputReader = null;
        BufferedReader bufReader = null;
        StringBuilder result = new StringBuilder();
        JSONObject rootJson = null;
        try {

            inputReader = new InputStreamReader(resource.openRawResource(charPool));
            bufReader = new BufferedReader(inputReader);

            String line = "";
            while ((line = bufReader.readLine()) != null)
                result.append(line);

            rootJson = NBSJSONObjectInstrumentation.init(result.toString());

        } catch (Resources.NotFoundException e) {
            LocalLog.log(e);
            // Errors are logged with APIManager's class name as the tag.
            LogUtil.logError(APIManager.class.getName(), e.toString());

        } catch (FileNotFoundException e) {
            LocalLog.log(e);
            LogUtil.logError(APIManager.class.getName(), e.toString());

        } catch (IOException e) {
            LocalLog.log(e);
            LogUtil.logError(APIManager.class.getName(), e.toString());

        } catch (JSONException e) {
            LocalLog.log(e);
            LogUtil.logError(APIManager.class.getName(), e.toString());

        } finally {
            // Close failures are only logged and do not change the returned value.
            if (inputReader != null) {
                try {
                    inputReader.close();
                } catch (IOException e) {
                    LocalLog.log(e);
                    e.printStackTrace();

                }
            }
            if (bufReader != null) {
                try {
                    bufReader.close();
                } catch (IOException e) {
                    LocalLog.log(e);
                    e.printStackTrace();

                }
            }
        }
        AppMethodBeat.o(70223);
        return rootJson;
    }

    /**
     * Same value as DEFAULT_RINGTONE, for callers holding an instance.
     */
    public String getDefaultRingtone() {
        return DEFAULT_RINGTONE;
    }
}
