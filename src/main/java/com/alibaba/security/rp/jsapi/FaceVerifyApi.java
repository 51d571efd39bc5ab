/*
 * Starts expression-based face verification from a page. It reads the token and model location
 * from params and picks a default model directory when none is given. Both go to RPVerifyMananger,
 * with a FaceVerifyCallback that reports audit status back to the page.
 */
package com.alibaba.security.rp.jsapi;

import com.alibaba.security.rp.RPSDK;
import com.alibaba.security.rp.component.scanface.manager.RPVerifyMananger;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * H5调起表情识别接口，传入token和详细信息
 *
 */
@NBSInstrumented
public class FaceVerifyApi extends BaseJsApi {

    @Override
    protected boolean handleAction(String params) {
        AppMethodBeat.i(37292);
        String verifyToken = "";
        String verifyModelPath = "";

        try {
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(params);
            // verifyToken is required; getString throws when it is absent, and the method then
            // returns false without calling the page callback.
            verifyToken = jsonObject.getString("verifyToken");
            // 从params中获取表情识别模型文件地址
            verifyModelPath = jsonObject.optString("localModelPath", "");
            if (verifyModelPath == null || verifyModelPath.isEmpty()) {
                verifyModelPath = RPSDK.getContext().getFilesDir().getAbsolutePath() + File.separator
                        + "tbrpsdk/";
                // Only the files-dir path is checked for existence; the sdcard fallback is used as
                // is, without a check.
                if (!new File(verifyModelPath).exists()) {
                    verifyModelPath = "/sdcard/tbrpsdk/model/";
                }
            }
        } catch (JSONException e) {
            AppMethodBeat.o(37292);
            return false;
        }
        RPVerifyMananger.startVerify(context, verifyToken, verifyModelPath, new FaceVerifyCallback(this));
        AppMethodBeat.o(37292);
        return true;
    }
}
