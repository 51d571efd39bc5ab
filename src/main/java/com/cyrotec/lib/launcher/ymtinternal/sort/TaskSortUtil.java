package com.cyrotec.lib.launcher.ymtinternal.sort;

import com.cyrotec.lib.launcher.task.BaseTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Orders tasks so that each comes after the added tasks it depends on; otherwise the order of
 * adding is kept. Dependencies on classes that were not added are ignored here.
 */
public class TaskSortUtil {

    public static List<BaseTask> sort(List<BaseTask> tasks, List<Class<? extends BaseTask>> taskClasses) {
        List<BaseTask> sorted = new ArrayList<>(tasks.size());
        boolean[] placed = new boolean[tasks.size()];
        boolean[] visiting = new boolean[tasks.size()];
        for (int i = 0; i < tasks.size(); i++) {
            visit(i, tasks, taskClasses, placed, visiting, sorted);
        }
        return sorted;
    }

    private static void visit(int i, List<BaseTask> tasks, List<Class<? extends BaseTask>> taskClasses,
                              boolean[] placed, boolean[] visiting, List<BaseTask> sorted) {
        if (placed[i] || visiting[i]) {
            return;
        }
        visiting[i] = true;
        List<Class<? extends BaseTask>> deps = tasks.get(i).dependsOn();
        if (deps != null) {
            for (Class<? extends BaseTask> dep : deps) {
                for (int j = 0; j < taskClasses.size(); j++) {
                    if (taskClasses.get(j) == dep) {
                        visit(j, tasks, taskClasses, placed, visiting, sorted);
                    }
                }
            }
        }
        placed[i] = true;
        sorted.add(tasks.get(i));
    }
}
