// Stand-in for Meituan Robust's PatchManipulate: the app's side of patching (which patches, whether each is there and valid).
package com.meituan.robust;

import android.content.Context;

import java.util.List;

public abstract class PatchManipulate {
    public abstract List<Patch> fetchPatchList(Context context);

    /** Checks the patch and prepares its temp path, the file that is then loaded. */
    public abstract boolean verifyPatch(Context context, Patch patch);

    public abstract boolean ensurePatchExist(Patch patch);
}
