/* Plain stand-in for Google Play services' Task: it holds a result that is already there. */
package com.google.android.gms.tasks;

public class Task<T> {
    private final T result;

    public Task(T result) {
        this.result = result;
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        // Called at once, unlike Play services' main-thread callback.
        listener.onSuccess(result);
        return this;
    }
}
