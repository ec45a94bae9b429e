// Stand-in for Google Play services' Continuation (com.google.android.gms.tasks), which no registry serves as a jar.
package com.google.android.gms.tasks;

public interface Continuation<T, R> {
    R then(Task<T> task) throws Exception;
}
