// Stand-in for WindVane's WVResult: the JSON answer handed back to an H5 JS API call.
package android.taobao.windvane.jsbridge;

import org.json.JSONException;
import org.json.JSONObject;

public class WVResult {

    private JSONObject data = new JSONObject();
    private boolean success;

    public void setData(JSONObject json) {
        data = json == null ? new JSONObject() : json;
    }

    public void addData(String key, Object value) {
        try {
            data.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setSuccess() {
        success = true;
    }

    public boolean isSuccess() {
        return success;
    }

    public String toJsonString() {
        return data.toString();
    }
}
