package com.lantadex;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lantadex.utils.NetworkUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Small helpers shared by the list-screen tests. */
final class Lists {

    private Lists() {
    }

    static <T extends Activity> T open(Class<T> screen, String key, String value) {
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra(key, value)).setup().get();
    }

    /** A file of that size in the folder My Videos lists, as a download leaves it. */
    static File video(String name, int size) throws IOException {
        File file = new File(NetworkUtils.getFolderPath(RuntimeEnvironment.getApplication(), "ExportedVideos"), name);
        file.getParentFile().mkdirs();
        return Files.write(file.toPath(), new byte[size]).toFile();
    }

    static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Scrolls down as a user does until the list holds n entries. */
    static void scrollUntil(RecyclerView list, int n) throws InterruptedException {
        Harness.waitFor(() -> {
            list.scrollBy(0, 3000);
            return count(list) == n;
        });
        assertEquals(n, count(list));
    }

    /** Lets the page requests that the last scroll or layout started come back. */
    static void settle() throws InterruptedException {
        int[] ticks = {0};
        Harness.waitFor(() -> ++ticks[0] > 30);
    }

    /** Pulls the layout down as a user does: its refresh listener runs. */
    static void refresh(SwipeRefreshLayout layout) throws ReflectiveOperationException {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    static View row(RecyclerView list, int position) throws InterruptedException {
        list.scrollToPosition(position);
        Harness.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
