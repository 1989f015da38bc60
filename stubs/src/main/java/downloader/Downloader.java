// Stand-in for the download library the app used (not served): downloads a URL into a file with OkHttp.
package downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class Downloader {
    public interface Listener {
        void onProgress(long done, long total);

        void onComplete(File file);

        void onError(Exception e);
    }

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final AtomicInteger IDS = new AtomicInteger();
    private static final Map<Integer, Call> CALLS = new ConcurrentHashMap<>();

    // GET on OkHttp's background thread; callbacks on the main looper; total is -1 when unknown.
    public static int download(String url, File target, Listener listener) {
        int id = IDS.incrementAndGet();
        Call call = CLIENT.newCall(new Request.Builder().url(url).build());
        CALLS.put(id, call);
        Handler main = new Handler(Looper.getMainLooper());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                fail(e);
            }

            @Override
            public void onResponse(Call c, Response response) {
                try (response) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    ResponseBody body = response.body();
                    long total = body.contentLength();
                    long done = 0;
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            long doneSoFar = done;
                            post(() -> listener.onProgress(doneSoFar, total));
                        }
                    }
                    if (call.isCanceled()) {
                        throw new IOException("Canceled");
                    }
                    post(() -> {
                        CALLS.remove(id);
                        listener.onComplete(target);
                    });
                } catch (IOException e) {
                    fail(e);
                }
            }

            private void fail(IOException e) {
                target.delete();
                post(() -> {
                    CALLS.remove(id);
                    listener.onError(e);
                });
            }

            // A cancelled download reports nothing further.
            private void post(Runnable callback) {
                main.post(() -> {
                    if (!call.isCanceled()) {
                        callback.run();
                    }
                });
            }
        });
        return id;
    }

    // Cancels the download; its partial file is deleted.
    public static void cancel(int id) {
        Call call = CALLS.remove(id);
        if (call != null) {
            call.cancel();
        }
    }
}
