/*
 * Keeps a process-wide table of upload tasks keyed by object key, so they can be found again,
 * listed, or dropped. getInstance creates the table on first use, and every method that reads or
 * changes the map holds the map's own lock.
 */
package com.alibaba.security.rp.utils;

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 *
 * 上传任务表
 */
public class TaskRegistry {

    private static TaskRegistry instance;

    private HashMap<String, OSSAsyncTask> tasks;

    private TaskRegistry() {
        tasks = new HashMap<String, OSSAsyncTask>();
    }

    public static TaskRegistry getInstance() {
        if (instance == null) {
            instance = new TaskRegistry();
        }
        return instance;
    }

    /**
     * A null key or task is ignored, and registering an existing key replaces its task.
     */
    public void register(String objKey, OSSAsyncTask task) {
        synchronized (tasks) {
            if (objKey != null && task != null) {
                tasks.put(objKey, task);
            }
        }
    }

    /**
     * Returns null when no task is registered under the key.
     */
    public OSSAsyncTask get(String objKey) {
        synchronized (tasks) {
            if (tasks.containsKey(objKey))
                return tasks.get(objKey);
            return null;
        }
    }

    public Set<Map.Entry<String, OSSAsyncTask>> getEntries() {
        synchronized (tasks) {
            // The set is a copy taken under the lock, so later register, remove or clear calls do
            // not show through it.
            return new HashMap<String, OSSAsyncTask>(tasks).entrySet();
        }
    }

    public void remove(String objKey) {
        synchronized (tasks) {
            if (tasks.containsKey(objKey)) {
                tasks.remove(objKey);
            }
        }
    }

    /**
     * Only empties the table; the tasks themselves are not cancelled here.
     */
    public void clear() {
        synchronized (tasks) {
            tasks.clear();
        }
    }
}
