/*
 * Supplies liveness actions in the fixed order given at construction. getDetectTypes returns the
 * first actionsNum entries, or the whole list when actionsNum reaches its size. Each call builds a
 * new list, so callers can change the result without affecting the stored order.
 */
package com.alibaba.security.biometrics.build;

import com.alibaba.security.biometrics.liveness.face.LivenessDetector;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.LinkedList;
import java.util.List;

public class FixedDetectActions implements DetectActionProvider {
    List<LivenessDetector.DetectType> actions;

    public FixedDetectActions(List<LivenessDetector.DetectType> actionList) {
        AppMethodBeat.i(36765);
        // Copies the input into a private list, so later edits to the caller's list have no
        // effect. A null actionList fails in addAll.
        actions = new LinkedList<LivenessDetector.DetectType>();
        actions.addAll(actionList);
        AppMethodBeat.o(36765);
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<LivenessDetector.DetectType> getActions() {
        return actions;
    }

    @Override
    public List<LivenessDetector.DetectType> getDetectTypes(int actionsNum) {
        AppMethodBeat.i(36766);
        if (actionsNum >= actions.size()) {
            LinkedList<LivenessDetector.DetectType> actionsClone = new LinkedList<LivenessDetector.DetectType>(actions);
            AppMethodBeat.o(36766);
            return actionsClone;
        }
        List<LivenessDetector.DetectType> detectTypes = new LinkedList<>();
        // For example, [BLINK, MOUTH, POS_YAW] with actionsNum 2 gives [BLINK, MOUTH]. A negative
        // actionsNum gives an empty list.
        for (int i = 0; i < actionsNum; i++) {
            detectTypes.add(getActions().get(i));
        }
        AppMethodBeat.o(36766);
        return detectTypes;
    }
}
