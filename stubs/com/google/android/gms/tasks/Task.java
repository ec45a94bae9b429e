// Stand-in for Google Play services' Task (com.google.android.gms.tasks), which no registry serves as a jar: a task that is complete when it is made, with a result or an exception, and calls each listener at once.
package com.google.android.gms.tasks;

import android.app.Activity;


public class Task<T> {
    public final T result;
    public final Exception exception;

    public Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public static <T> Task<T> forResult(T result) {
        return new Task<>(result, null);
    }

    public static <T> Task<T> forException(Exception exception) {
        return new Task<>(null, exception);
    }

    public boolean isComplete() {
        return true;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public T getResult() {
        if (exception != null) {
            // The real Task throws RuntimeExecutionException; here a plain RuntimeException wraps
            // the exception.
            throw new RuntimeException(exception);
        }
        return result;
    }

    public Exception getException() {
        return exception;
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        // This is called on the caller's thread before returning; the real Task calls back on the
        // main thread.
        listener.onComplete(this);
        return this;
    }

    public Task<T> addOnCompleteListener(Activity activity, OnCompleteListener<T> listener) {
        // The activity is ignored; the real Task drops the listener when the activity stops.
        return addOnCompleteListener(listener);
    }

    public Task<T> addOnFailureListener(OnFailureListener listener) {
        if (exception != null) {
            listener.onFailure(exception);
        }
        return this;
    }

    public Task<T> addOnFailureListener(Activity activity, OnFailureListener listener) {
        return addOnFailureListener(listener);
    }

    /** Runs the continuation now; what it throws becomes the new task's exception. */
    public <R> Task<R> continueWith(Continuation<T, R> continuation) {
        try {
            return forResult(continuation.then(this));
        } catch (Exception e) {
            return forException(e);
        }
    }

    public <R> Task<R> continueWithTask(Continuation<T, Task<R>> continuation) {
        try {
            return continuation.then(this);
        } catch (Exception e) {
            return forException(e);
        }
    }

    public <R> Task<R> onSuccessTask(SuccessContinuation<T, R> continuation) {
        if (exception != null) {
            return forException(exception);
        }
        try {
            return continuation.then(result);
        } catch (Exception e) {
            return forException(e);
        }
    }
}
