/*
 * Runnable base class. Before running the subclass's execute, it passes its stored task name to
 * PopStack.pop and renames the current thread to a fixed string; a supported PatchProxy result
 * skips both steps and execute.
 */
package com.cyrotec.app.manager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.tools.classmodifier.PopStack;

public abstract class YmtTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String taskName;

    public YmtTask(String s) {
        this.taskName = s;
    }

    public abstract void execute();

    @Override
    public void run() {
        if( PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 997, new Class[0], Void.TYPE).isSupported ) {
            return;
        }
        Thread current = Thread.currentThread();
        PopStack.pop(taskName);
        current.setName("com/ymt360/app/manager/YmtTask");
        execute();
    }
}
