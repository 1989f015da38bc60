// Stand-in for Google Play services' TaskCompletionSource (not served).
package com.google.android.gms.tasks;

public class TaskCompletionSource<T> {
    private final Task<T> task = new Task<>();

    public Task<T> getTask() {
        return task;
    }

    public void setException(Exception exception) {
        task.complete(null, exception);
    }

    public void setResult(T result) {
        task.complete(result, null);
    }
}
