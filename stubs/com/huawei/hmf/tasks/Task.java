// Stand-in for HMS Core's Task: the outside API of a task that com.huawei.hmf.tasks.a.g implements.
package com.huawei.hmf.tasks;

import java.util.concurrent.Executor;

public abstract class Task<TResult> {
    /** Whether the task has completed (value, exception or cancellation). */
    public abstract boolean a();

    /** Whether the task completed with a value. */
    public abstract boolean b();

    /** Whether the task was cancelled. */
    public abstract boolean c();

    /** The value, or null. */
    public abstract TResult d();

    /** The value; throws the stored exception as cls when it is one. */
    public abstract <E extends Throwable> TResult a(Class<E> cls) throws E;

    /** The stored exception, or null. */
    public abstract Exception e();

    public abstract Task<TResult> a(OnSuccessListener<TResult> listener);

    public abstract Task<TResult> a(Executor executor, OnSuccessListener<TResult> listener);

    public abstract Task<TResult> a(OnFailureListener listener);

    public abstract Task<TResult> a(Executor executor, OnFailureListener listener);

    public abstract Task<TResult> a(OnCanceledListener listener);

    public abstract Task<TResult> a(Executor executor, OnCanceledListener listener);

    public abstract Task<TResult> a(OnCompleteListener<TResult> listener);

    public abstract Task<TResult> a(Executor executor, OnCompleteListener<TResult> listener);

    /** continueWithTask. */
    public abstract <TContinuationResult> Task<TContinuationResult> a(Continuation<TResult, Task<TContinuationResult>> continuation);

    public abstract <TContinuationResult> Task<TContinuationResult> a(Executor executor, Continuation<TResult, Task<TContinuationResult>> continuation);

    /** continueWith. */
    public abstract <TContinuationResult> Task<TContinuationResult> b(Continuation<TResult, TContinuationResult> continuation);

    public abstract <TContinuationResult> Task<TContinuationResult> b(Executor executor, Continuation<TResult, TContinuationResult> continuation);

    /** onSuccessTask. */
    public abstract <TContinuationResult> Task<TContinuationResult> a(SuccessContinuation<TResult, TContinuationResult> continuation);

    public abstract <TContinuationResult> Task<TContinuationResult> a(Executor executor, SuccessContinuation<TResult, TContinuationResult> continuation);
}
