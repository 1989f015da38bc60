// Stand-in for Google Play services' Task (not served): listeners run on the main looper, also when added after completion.
package h8;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class i_2<T> {
    public interface OnCompleteListener<T> {
        void a(i_2<T> task);
    }

    private final List<OnCompleteListener<T>> listeners = new ArrayList<>();
    private boolean complete;
    private T result;
    private Exception exception;

    public synchronized i_2<T> b(OnCompleteListener<T> listener) {
        if (complete) {
            post(listener);
        } else {
            listeners.add(listener);
        }
        return this;
    }

    public synchronized boolean p() {
        return complete && exception == null;
    }

    public synchronized Exception k() {
        return exception;
    }

    public synchronized T l() {
        return result;
    }

    // The first completion wins; later ones are ignored.
    synchronized void complete(T result, Exception exception) {
        if (complete) {
            return;
        }
        complete = true;
        this.result = result;
        this.exception = exception;
        for (OnCompleteListener<T> listener : listeners) {
            post(listener);
        }
        listeners.clear();
    }

    private void post(OnCompleteListener<T> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.a(this));
    }
}
