// Stand-in for Google Play services' SuccessContinuation (com.google.android.gms.tasks), which no registry serves as a jar.
package com.google.android.gms.tasks;

public interface SuccessContinuation<T, R> {
    Task<R> then(T result) throws Exception;
}
