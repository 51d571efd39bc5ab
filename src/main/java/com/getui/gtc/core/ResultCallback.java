/*
 * ResourceListener that, on each result, deletes the cached files for the entry's fileName through
 * FileUtils.deleteCachedFiles, whatever the result code.
 */
package com.getui.gtc.core;

import com.getui.gtc.entity.ResourceEntry;
import com.getui.gtc.entity.ResourceListener;
import com.getui.gtc.util.FileUtils;
import com.tencent.matrix.trace.core.AppMethodBeat;

public final class ResultCallback implements ResourceListener {
    final int index;
    final CoreLogic logic;

    public ResultCallback(CoreLogic coreLogic, int i) {
        this.logic = coreLogic;
        this.index = i;
    }

    @Override
    public final void onResult(int i, ResourceEntry resourceEntry) {
        AppMethodBeat.i(46787);
        // resourceEntry must not be null here, since its fileName is read directly.
        FileUtils.deleteCachedFiles(resourceEntry.fileName);
        AppMethodBeat.o(46787);
    }
}
