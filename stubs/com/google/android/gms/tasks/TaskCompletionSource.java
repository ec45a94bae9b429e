// Stand-in for Google Play services' TaskCompletionSource (com.google.android.gms.tasks), which no registry serves as a jar: the task it hands out holds the last result or exception set.
package com.google.android.gms.tasks;

public class TaskCompletionSource<T> {
    /**
     * A task got before any set is already successful with a null result, and it never updates.
     */
    private Task<T> task = new Task<>(null, null);

    public Task<T> getTask() {
        return task;
    }

    public void setResult(T result) {
        task = Task.forResult(result);
    }

    public boolean trySetResult(T result) {
        setResult(result);
        return true;
    }

    public void setException(Exception e) {
        task = Task.forException(e);
    }

    public boolean trySetException(Exception e) {
        setException(e);
        return true;
    }
}
