// Stand-in for Meituan Robust's PatchesInfo: implemented by a patch's own class that lists what it patches.
package com.meituan.robust;

import java.util.List;

public interface PatchesInfo {
    List<PatchedClassInfo> getPatchedClassesInfo();
}
