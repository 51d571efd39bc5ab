/*
 * A background task that writes a byte array to the conf_n.pid file in the app's files directory.
 */
package com.igexin.push.core.task;

import com.igexin.push.core.CoreConstants;
import com.igexin.push.log.BaseTask;
import com.igexin.push.util.FileUtil;
import com.tencent.matrix.trace.core.AppMethodBeat;

class ConfigWriteTask extends BaseTask {
    final byte[] data;
    /**
     * Holds the request that created this task; this class stores it but does not read it.
     */
    final SdkConfigRequest request;

    ConfigWriteTask(SdkConfigRequest request, byte[] data) {
        super();
        this.request = request;
        this.data = data;
    }

    @Override
    protected void writeConfigFile() {
        AppMethodBeat.i(50788);
        // The path is built from the context held in CoreConstants, so that context must be set
        // before this task runs.
        String path = CoreConstants.context.getFilesDir().getPath() + "/conf_n.pid";
        FileUtil.writeFile(this.data, path, false);
        AppMethodBeat.o(50788);
    }
}
