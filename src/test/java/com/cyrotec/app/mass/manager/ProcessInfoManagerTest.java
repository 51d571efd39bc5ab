package com.cyrotec.app.mass.manager;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProcessInfoManagerTest {

    /** Runs this pid as the named process and gives a new manager, which has nothing cached. */
    private static ProcessInfoManager managerInProcess(String processName) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.pid = Process.myPid();
        info.processName = processName;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(info));
        Field field = ProcessInfoManager.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
        return ProcessInfoManager.getInstance();
    }

    @Test
    public void mainProcessIsMainPushProcessIsNotAndStartStateIsKept() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        ProcessInfoManager main = managerInProcess(pkg);
        assertTrue(main.isMainProcess());
        assertEquals(pkg, main.getProcessName());

        // A later start after the app went to the background is a hot start.
        assertEquals(ProcessInfoManager.COLD_START, main.startType);
        main.resetStartState();
        assertEquals(ProcessInfoManager.HOT_START, main.startType);

        // The reset time is stored and a new manager (in the push process) reads it back.
        long before = System.currentTimeMillis();
        main.reset();
        ProcessInfoManager push = managerInProcess(pkg + ":pushservice");
        assertFalse(push.isMainProcess());
        assertEquals(pkg + ":pushservice", push.getProcessName());
        assertTrue(push.getLastResetTime() >= before);
        assertEquals(main.getLastResetTime(), push.getLastResetTime());
    }
}
