/*
 * Puts three objects of type g through the three outcomes the test's own comments name: a value,
 * an IOException and a cancel. It then puts one c object through its turn. Every callback appends
 * to the shared list seen, so one string comparison checks which callbacks ran and in what order.
 * Most callbacks get the executor direct, which runs each Runnable at once on the calling thread;
 * the other two are checked only after the Robolectric main looper is idled. Every listener and
 * continuation is attached before its object's outcome is set.
 */
package com.huawei.hmf.tasks.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.huawei.hmf.tasks.Continuation;
import com.huawei.hmf.tasks.OnCanceledListener;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.SuccessContinuation;
import com.huawei.hmf.tasks.Task;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

@RunWith(RobolectricTestRunner.class)
public class TaskTest {
    private final Executor direct = Runnable::run;

    @Test
    public void completesOnceRunsListenersOnTheirExecutorsAndChains() {
        final List<String> seen = new ArrayList<>();
        g<String> task = new g<>();
        task.a(direct, (OnSuccessListener<String>) v -> seen.add("success:" + v));
        task.a((OnCompleteListener<String>) t -> seen.add("complete:" + t.d()));
        // Attached before any value exists; once "hi" arrives the expected result is 2, the length
        // of "hi".
        Task<Integer> length = task.b(direct, (Continuation<String, Integer>) t -> t.d().length());
        // Returns a fresh g already given v plus "!", so "hi" is expected to chain to "hi!".
        Task<String> next = task.a(direct, (SuccessContinuation<String, String>) v -> {
            g<String> n = new g<>();
            n.a(v + "!");
            return n;
        });

        task.a("hi");
        // A second value after the first; every later check still expects "hi".
        task.a("again");
        assertFalse(task.f());
        // The listener without an executor waits for the main thread.
        assertEquals(1, seen.size());
        // Idling runs the waiting listener, which is why "complete:hi" lands after "success:hi".
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[success:hi, complete:hi]", seen.toString());
        assertEquals("hi", task.d());
        assertEquals(Integer.valueOf(2), length.d());
        assertEquals("hi!", next.d());

        // Failure skips the success continuation and reaches the chained task.
        g<String> failed = new g<>();
        failed.a(direct, (OnFailureListener) e -> seen.add("failure:" + e.getMessage()));
        Task<String> chained = failed.a(direct, (SuccessContinuation<String, String>) v -> null);
        failed.a(new IOException("boom"));
        shadowOf(Looper.getMainLooper()).idle();
        // The IOException itself is expected on the chained task, not an exception of another type
        // wrapping it.
        assertTrue(chained.e() instanceof IOException);
        assertFalse(failed.b());

        // Cancel wins once and reaches only the cancel listener.
        g<String> cancelled = new g<>();
        cancelled.a(direct, (OnCanceledListener) () -> seen.add("canceled"));
        cancelled.a(direct, (OnSuccessListener<String>) v -> seen.add("never"));
        assertTrue(cancelled.f());
        cancelled.a("late");
        assertTrue(cancelled.a() && cancelled.c() && !cancelled.b());
        // seen is shared by all scenarios, so entries pile up; "never" is absent although its
        // listener was attached before the cancel.
        assertEquals("[success:hi, complete:hi, failure:boom, canceled]", seen.toString());

        // A cancellation token fires its listener once its task completes with a value.
        c token = new c();
        token.a(() -> seen.add("token"));
        token.a.a((Void) null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(token.a());
        // Only the last entry is checked because seen still holds the four earlier ones.
        assertEquals("token", seen.get(seen.size() - 1));
    }
}
