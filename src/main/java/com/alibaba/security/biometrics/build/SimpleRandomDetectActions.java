/*
 * Draws a two-action sequence: one primary id, 0 or 1, and one secondary id, 5 or 6. toDetectType
 * maps these to BLINK or MOUTH and to POS_YAW or POS_PITCH_UP. The pair is put in random order and
 * then trimmed from the front to actionsNum.
 */
package com.alibaba.security.biometrics.build;

import com.alibaba.security.biometrics.util.LogUtil;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class SimpleRandomDetectActions extends RandomDetectActions {
    int[] primaryIds;
    int[] secondaryIds;

    public SimpleRandomDetectActions() {
        AppMethodBeat.i(36767);
        primaryIds = new int[] {0, 1};
        secondaryIds = new int[] {5, 6};
        AppMethodBeat.o(36767);
    }

    @Override
    public List<Integer> randomActionIds(int actionsNum) {
        AppMethodBeat.i(36768);
        List<Integer> actions = new ArrayList<Integer>();
        Random random = new Random();
        int primary = primaryIds[random.nextInt(2)];
        int secondary = secondaryIds[random.nextInt(2)];
        actions.add(primary);
        actions.add(secondary);

        // Every primary id is lower than every secondary id, so sorting puts the primary first and
        // reversing puts the secondary first. For example, [1, 6] sorts to [1, 6] and reverses to
        // [6, 1].
        switch (random.nextInt(2)) {
            case 0:
                Collections.sort(actions);
                break;
            case 1:
                Collections.reverse(actions);
                break;
        }

        // Ids are removed from the front. actionsNum 1 keeps only the second id, 2 or more keeps
        // both, and 0 or a negative value empties the list.
        while(actions.size() > actionsNum && actions.size() > 0) {
            actions.remove(0);
        }
        LogUtil.i("action list:" + actions);
        AppMethodBeat.o(36768);
        return actions;
    }
}
