// Stand-in for Google Play services' TaskCompletionSource (not served).
package h8;

public class j_2<T> {
    private final i_2<T> task = new i_2<>();

    public i_2<T> a() {
        return task;
    }

    // Fails the task.
    public void b(Exception exception) {
        task.complete(null, exception);
    }

    // Sets the result.
    public void c(T result) {
        task.complete(result, null);
    }
}
