/*
 * Uploads one JSON event through IasApi and reports the outcome to the owner's uploadCallback.
 */
package com.getui.gs.ias.core;

import com.getui.gs.ias.device.Logger2;

import org.json.JSONObject;

/**
 * 上传 json 并把上传结果交给回调
 * */

 class CheckJsonTask implements Runnable {
    final CoreManager owner;
    final JSONObject json;


    CheckJsonTask(CoreManager owner, JSONObject json) {
        this.owner = owner;
        this.json = json;
    }

    @Override
    public void run() {
        try {
            boolean b = IasApi.getInstance().uploadEvent(json);
            owner.uploadCallback.onResult(b);
        } catch (Exception e) {
            Logger2.logError(e);
            owner.uploadCallback.onResult(false);
        }
    }

}
