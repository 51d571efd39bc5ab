/*
 * Handles a batch upload result: on success it deletes the uploaded rows and starts another batch
 * if events remain; every outcome clears CoreManager.uploading.
 */
package com.getui.gs.ias.core;

import com.getui.gs.ias.cache.dao.EventTable;

/**
 * 批量上传事件成功失败的回调处理
 * */
class UploadResultCallback implements ResultCallback {
    final CoreManager owner;


    public UploadResultCallback(CoreManager owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(boolean result) {
        if (result) {
            EventTable.getInstance().deleteEvents(owner.uploadedIds);
            // The id list is emptied after deletion so that these ids do not carry over into the
            // next batch.
            owner.uploadedIds.clear();
            if (EventTable.getInstance().getEventCount() > 0) {
                CoreManager.uploading = false;
                owner.uploadEventBatch();
            } else {
                CoreManager.uploading = false;
            }
        } else {
            CoreManager.uploading = false;
        }
    }
}
