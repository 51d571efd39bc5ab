/*
 * Builds a random sequence of distinct liveness actions. randomActionIds draws ids from 0 to 4
 * without repeats, toDetectType maps each id to a DetectType, and getDetectTypes gathers the
 * results into a CopyOnWriteArrayList. Subclasses can replace the drawing while reusing the
 * mapping, which also covers ids 5 to 7.
 */
package com.alibaba.security.biometrics.build;

import com.alibaba.security.biometrics.liveness.face.LivenessDetector;
import com.alibaba.security.biometrics.util.LogUtil;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public class RandomDetectActions implements DetectActionProvider {
    @Override
    public List<LivenessDetector.DetectType> getDetectTypes(int actionsNum) {
        AppMethodBeat.i(36764);
        List<Integer> actionIds = randomActionIds(actionsNum);
        List<LivenessDetector.DetectType> actions = new CopyOnWriteArrayList<LivenessDetector.DetectType>();
        for (Integer id : actionIds) {
            actions.add(toDetectType(id));
        }
        AppMethodBeat.o(36764);
        return actions;
    }

    public List<Integer> randomActionIds(int actionsNum) {
        AppMethodBeat.i(36763);
        List<Integer> actions = new ArrayList<>();
        Random random = new Random();
        // holder marks the ids already drawn. The do-while redraws until it finds an unused id, so
        // the five passes produce a permutation of 0 to 4.
        boolean[] holder = new boolean[5];
        for (int i = 0; i < 5; i++) {
            int t;
            do {
                t = random.nextInt(5);
            } while (holder[t]);
            holder[t] = true;
            // The size check comes after the draw and cuts the list at actionsNum; actionsNum 2
            // might give [3, 0]. With 0 the list is empty. With 5 or more, or with a negative
            // value, all five ids are returned.
            if (actions.size() == actionsNum) {
                break;
            }
            actions.add(t);
        }
        LogUtil.i("action list:" + actions);
        AppMethodBeat.o(36763);
        return actions;
    }

    protected LivenessDetector.DetectType toDetectType(int id) {
        // Ids outside 0 to 7 map to DONE.
        LivenessDetector.DetectType actionType = LivenessDetector.DetectType.DONE;
        switch (id) {
            case 0:
                actionType = LivenessDetector.DetectType.BLINK;
                break;
            case 1:
                actionType = LivenessDetector.DetectType.MOUTH;
                break;
            case 2:
                actionType = LivenessDetector.DetectType.POS_PITCH;
                break;
            case 3:
                actionType = LivenessDetector.DetectType.POS_YAW_LEFT;
                break;
            case 4:
                actionType = LivenessDetector.DetectType.POS_YAW_RIGHT;
                break;
            case 5:
                actionType = LivenessDetector.DetectType.POS_YAW;
                break;
            case 6:
                actionType = LivenessDetector.DetectType.POS_PITCH_UP;
                break;
            case 7:
                actionType = LivenessDetector.DetectType.POS_PITCH_DOWN;
                break;
        }
        return actionType;
    }
}
