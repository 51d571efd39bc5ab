/*
 * A completable task: the first of three setters (value, exception, cancel) marks it completed,
 * stores the outcome, wakes waiters on the lock and runs the queued callbacks; later setters do
 * nothing. Each listener is wrapped with its executor in b, d, e or f, then either queued or, if
 * the task is already complete, dispatched at once. Continuation methods create a new g and
 * complete it from this task's outcome. Overloads without an executor use TaskExecutors.b().
 */
package com.huawei.hmf.tasks.a;

import com.huawei.hmf.tasks.Continuation;
import com.huawei.hmf.tasks.ExecuteResult;
import com.huawei.hmf.tasks.OnCanceledListener;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.SuccessContinuation;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskExecutors;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;

public final class g<TResult> extends Task<TResult> {
    /**
     * Stored value; stays null after failure or cancel.
     */
    private TResult d;
    private Exception e;
    /**
     * Completion flag, set by whichever setter runs first, under the lock.
     */
    private boolean b;
    /**
     * Guards every field except c, and is also the monitor that setters call notifyAll on.
     */
    private final Object a;
    /**
     * Volatile so c() can read it without taking the lock.
     */
    private volatile boolean c;
    /**
     * Callbacks waiting for completion; set to null once they have run, so it is non-null only
     * while b is false.
     */
    private List<ExecuteResult<TResult>> f;

    public g() {
        AppMethodBeat.i(48253);
        this.a = new Object();
        this.f = new ArrayList<>();
        AppMethodBeat.o(48253);
    }

    // Hands the finished task to every registered callback, then drops them.
    private void g() {
        AppMethodBeat.i(48259);
        // Runs only from the setters, which already hold this lock; the monitor is reentrant, so
        // this nested lock does not block.
        synchronized (this.a) {
            Iterator<ExecuteResult<TResult>> iterator = this.f.iterator();
            while (iterator.hasNext()) {
                ExecuteResult<TResult> listener = iterator.next();
                try {
                    // A callback's exception is rethrown, with checked ones wrapped in
                    // RuntimeException, which ends the loop before the list is cleared.
                    listener.a(this);
                } catch (RuntimeException exception) {
                    AppMethodBeat.o(48259);
                    throw exception;
                } catch (Exception exception) {
                    AppMethodBeat.o(48259);
                    throw new RuntimeException(exception);
                }
            }
            this.f = null;
        }
        AppMethodBeat.o(48259);
    }

    @Override
    public final boolean a() {
        boolean completed;
        synchronized (this.a) {
            completed = this.b;
        }
        return completed;
    }

    @Override
    public final Task<TResult> a(OnSuccessListener<TResult> onSuccessListener) {
        AppMethodBeat.i(48263);
        // The raw cast selects the executor overload rather than recursing into this method.
        Task<TResult> task = a(TaskExecutors.b(), (OnSuccessListener) onSuccessListener);
        AppMethodBeat.o(48263);
        return task;
    }

    @Override
    public final Task<TResult> a(Executor executor, OnSuccessListener<TResult> onSuccessListener) {
        AppMethodBeat.i(48264);
        Task<TResult> task = a(new f(executor, onSuccessListener));
        AppMethodBeat.o(48264);
        return task;
    }

    @Override
    public final Task<TResult> a(OnFailureListener onFailureListener) {
        AppMethodBeat.i(48265);
        Task<TResult> task = a(TaskExecutors.b(), (OnFailureListener) onFailureListener);
        AppMethodBeat.o(48265);
        return task;
    }

    @Override
    public final Task<TResult> a(Executor executor, OnFailureListener onFailureListener) {
        AppMethodBeat.i(48266);
        Task<TResult> task = a(new e(executor, onFailureListener));
        AppMethodBeat.o(48266);
        return task;
    }

    @Override
    public final Task<TResult> a(OnCanceledListener onCanceledListener) {
        AppMethodBeat.i(48267);
        Task<TResult> task = a(TaskExecutors.b(), onCanceledListener);
        AppMethodBeat.o(48267);
        return task;
    }

    @Override
    public final Task<TResult> a(Executor executor, OnCanceledListener onCanceledListener) {
        AppMethodBeat.i(48268);
        Task<TResult> task = a(new b(executor, onCanceledListener));
        AppMethodBeat.o(48268);
        return task;
    }

    @Override
    public final boolean b() {
        AppMethodBeat.i(48254);
        boolean successful = false;
        synchronized (this.a) {
            if (this.b && !c()) {
                if (this.e == null) {
                    successful = true;
                }
            }
        }
        AppMethodBeat.o(48254);
        return successful;
    }

    @Override
    public final boolean c() {
        // Read without the lock; the volatile field makes a cancel from another thread visible.
        return this.c;
    }

    @Override
    public final TResult d() {
        TResult result;
        synchronized (this.a) {
            result = this.d;
        }
        return result;
    }

    @Override
    public final <E extends Throwable> TResult a(Class<E> cls) throws E {
        AppMethodBeat.i(48255);
        TResult result;
        synchronized (this.a) {
            if (cls != null) {
                if (cls.isInstance(this.e)) {
                    AppMethodBeat.o(48255);
                    throw cls.cast(this.e);
                }
            }
            if (this.e != null) {
                AppMethodBeat.o(48255);
                throw new RuntimeException(this.e);
            }
            result = this.d;
        }
        AppMethodBeat.o(48255);
        return result;
    }

    @Override
    public final Exception e() {
        Exception exception;
        synchronized (this.a) {
            exception = this.e;
        }
        return exception;
    }

    /**
     * The completion check and the add share one locked block, so a setter cannot finish the task
     * between them and miss this callback.
     */
    private Task<TResult> a(ExecuteResult<TResult> listener) {
        AppMethodBeat.i(48260);
        boolean done;
        synchronized (this.a) {
            done = a();
            if (!done) {
                this.f.add(listener);
            }
        }
        // Already complete: dispatch at once, outside the lock, since the list was cleared.
        if (done) {
            listener.a(this);
        }
        AppMethodBeat.o(48260);
        return this;
    }

    /**
     * Sets the value only if nothing has completed the task yet; a second call, or a call after
     * failure or cancel, is ignored silently.
     */
    public final void a(TResult result) {
        AppMethodBeat.i(48256);
        synchronized (this.a) {
            if (!this.b) {
                this.b = true;
                this.d = result;
                this.a.notifyAll();
                g();
            }
        }
        AppMethodBeat.o(48256);
    }

    /**
     * On a raw g, an argument whose static type is Exception picks this overload as more specific,
     * while one typed Object picks the value setter.
     */
    public final void a(Exception exception) {
        AppMethodBeat.i(48258);
        synchronized (this.a) {
            if (!this.b) {
                this.b = true;
                this.e = exception;
                this.a.notifyAll();
                g();
            }
        }
        AppMethodBeat.o(48258);
    }

    /**
     * Returns false if the task has already completed in any way. Otherwise it sets the completion
     * and cancel flags together under the lock, so b() never sees a cancelled task as successful.
     */
    public final boolean f() {
        AppMethodBeat.i(48257);
        synchronized (this.a) {
            if (this.b) {
                AppMethodBeat.o(48257);
                return false;
            }
            this.b = true;
            this.c = true;
            this.a.notifyAll();
            g();
        }
        AppMethodBeat.o(48257);
        return true;
    }

    @Override
    public final <TContinuationResult> Task<TContinuationResult> a(Continuation<TResult, Task<TContinuationResult>> continuation) {
        AppMethodBeat.i(48271);
        Task task = a(TaskExecutors.b(), (Continuation) continuation);
        AppMethodBeat.o(48271);
        return task;
    }

    @Override
    public final <TContinuationResult> Task<TContinuationResult> a(Executor executor, final Continuation<TResult, Task<TContinuationResult>> continuation) {
        AppMethodBeat.i(48272);
        final g completableTask = new g();
        a(executor, new OnCompleteListener() {
            @Override
            public final void onComplete(Task task) {
                AppMethodBeat.i(48279);
                Task next;
                try {
                    next = (Task) continuation.a(task);
                } catch (Exception exception) {
                    completableTask.a(exception);
                    AppMethodBeat.o(48279);
                    return;
                }

                if (next == null) {
                    completableTask.a(new NullPointerException("Continuation returned null"));
                } else {
                    // Mirrors the outcome of the returned task.
                    next.a(new OnCompleteListener() {
                        @Override
                        public final void onComplete(Task task) {
                            AppMethodBeat.i(48280);
                            // Success is checked first, then cancel; anything else is copied over
                            // as failure.
                            if (task.b()) {
                                completableTask.a(task.d());
                            } else if (task.c()) {
                                completableTask.f();
                            } else {
                                completableTask.a(task.e());
                            }
                            AppMethodBeat.o(48280);
                        }
                    });
                }
                AppMethodBeat.o(48279);
            }
        });
        AppMethodBeat.o(48272);
        return completableTask;
    }

    @Override
    public final <TContinuationResult> Task<TContinuationResult> b(Continuation<TResult, TContinuationResult> continuation) {
        AppMethodBeat.i(48273);
        Task task = b(TaskExecutors.b(), (Continuation) continuation);
        AppMethodBeat.o(48273);
        return task;
    }

    @Override
    public final <TContinuationResult> Task<TContinuationResult> b(Executor executor, final Continuation<TResult, TContinuationResult> continuation) {
        AppMethodBeat.i(48274);
        final g completableTask = new g();
        a(executor, new OnCompleteListener() {
            @Override
            public final void onComplete(Task task) {
                AppMethodBeat.i(48281);
                if (task.c()) {
                    completableTask.f();
                    AppMethodBeat.o(48281);
                    return;
                }

                try {
                    // The raw return value has static type Object, so this calls the value setter
                    // even if the continuation returns an Exception.
                    completableTask.a(continuation.a(task));
                } catch (Exception exception) {
                    // Only a thrown exception fails the new task.
                    completableTask.a(exception);
                }
                AppMethodBeat.o(48281);
            }
        });
        AppMethodBeat.o(48274);
        return completableTask;
    }

    @Override
    public final <TContinuationResult> Task<TContinuationResult> a(SuccessContinuation<TResult, TContinuationResult> successContinuation) {
        AppMethodBeat.i(48269);
        Task task = a(TaskExecutors.b(), (SuccessContinuation) successContinuation);
        AppMethodBeat.o(48269);
        return task;
    }

    @Override
    public final <TContinuationResult> Task<TContinuationResult> a(Executor executor, final SuccessContinuation<TResult, TContinuationResult> successContinuation) {
        AppMethodBeat.i(48270);
        final g completableTask = new g();
        a(executor, new OnSuccessListener<TResult>() {
            @Override
            public final void a(TResult value) {
                AppMethodBeat.i(48275);
                Task then;
                try {
                    then = successContinuation.a(value);
                } catch (Exception exception) {
                    completableTask.a(exception);
                    AppMethodBeat.o(48275);
                    return;
                }

                // A null return fails the new task with NullPointerException rather than leaving
                // it pending.
                if (then == null) {
                    completableTask.a(new NullPointerException("SuccessContinuation returned null"));
                } else {
                    // Mirrors the outcome of the returned task.
                    then.a(new OnCompleteListener() {
                        @Override
                        public final void onComplete(Task task) {
                            AppMethodBeat.i(48276);
                            if (task.b()) {
                                completableTask.a(task.d());
                            } else if (task.c()) {
                                completableTask.f();
                            } else {
                                completableTask.a(task.e());
                            }
                            AppMethodBeat.o(48276);
                        }
                    });
                }
                AppMethodBeat.o(48275);
            }
        });
        // Without this and the cancel listener below, a failed or cancelled source would leave the
        // new task unfinished, since the success listener ignores both cases.
        a(new OnFailureListener() {
            @Override
            public final void a(Exception exception) {
                AppMethodBeat.i(48277);
                completableTask.a(exception);
                AppMethodBeat.o(48277);
            }
        });
        a(new OnCanceledListener() {
            @Override
            public final void a() {
                AppMethodBeat.i(48278);
                completableTask.f();
                AppMethodBeat.o(48278);
            }
        });
        AppMethodBeat.o(48270);
        return completableTask;
    }

    @Override
    public final Task<TResult> a(OnCompleteListener<TResult> onCompleteListener) {
        AppMethodBeat.i(48261);
        Task<TResult> task = a(TaskExecutors.b(), (OnCompleteListener) onCompleteListener);
        AppMethodBeat.o(48261);
        return task;
    }

    @Override
    public final Task<TResult> a(Executor executor, OnCompleteListener<TResult> onCompleteListener) {
        AppMethodBeat.i(48262);
        Task<TResult> task = a(new d(executor, onCompleteListener));
        AppMethodBeat.o(48262);
        return task;
    }
}
