/*
 * Reaches the home screen the way a launch does: the launcher class comes from the package
 * manager's launch intent, and the home screen is whatever that activity starts next. The result
 * is reported twice. A text summary of tab titles, every TextView inside each category row, the
 * grid's item count and the latest showing dialog's title goes to standard output. The decor view
 * is also drawn into a PNG.
 */
package com.lantadex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ContentServer;

/**
 * The README's start command: starts the stub content server, points the app's server setting at
 * it, boots the app from the manifest's launcher activity, waits for the home screen's content,
 * prints what it shows and saves a screenshot (target/home.png). Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        ContentServer server = Harness.startServer();
        Application app = RuntimeEnvironment.getApplication();

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher class is looked up by name at run time, so the run follows whatever the
        // manifest declares.
        Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup();
        Harness.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Activity home = Harness.startNext(app);
        RecyclerView grid = home.findViewById(R.id.recyclerview);
        // The grid counts as loaded once it has an adapter and at least one laid-out child.
        Harness.waitFor(() -> grid.getAdapter() != null && grid.getChildCount() > 0);

        // Gives Picasso and Glide time to fetch the pictures from the server.
        long until = System.currentTimeMillis() + 3000;
        // Comparing wall-clock time turns waitFor into a fixed pause of about three seconds.
        Harness.waitFor(() -> System.currentTimeMillis() > until);
        TabLayout tabs = home.findViewById(R.id.tabs);
        StringBuilder out = new StringBuilder("Screen: " + home.getClass().getSimpleName() + "\nTabs:");
        for (int i = 0; i < tabs.getTabCount(); i++) {
            out.append(" [").append(tabs.getTabAt(i).getText()).append(']');
        }
        out.append("\nCategories:");
        RecyclerView categories = home.findViewById(R.id.recyclerViewCat);
        // Only rows laid out right now are read, so category rows outside the visible area are not
        // printed.
        for (int i = 0; i < categories.getChildCount(); i++) {
            appendTexts(categories.getChildAt(i), out.append(' '));
        }
        out.append("\nVideos in the grid: ").append(grid.getAdapter().getItemCount());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Prints none when no dialog was created or the latest one is no longer showing.
        out.append("\nDialog: ").append(dialog != null && dialog.isShowing() ? shadowOf(dialog).getTitle() : "none");
        System.out.println(out);

        View root = home.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; the NATIVE graphics mode on the class
        // makes draw produce real pixels.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The path is relative to the working directory of the test run.
        File png = new File("target/home.png");
        try (FileOutputStream file = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, file);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
        server.stop();
    }

    /**
     * Walks the view tree depth-first and writes each TextView's text in brackets, buttons
     * included; a view that is neither a TextView nor a ViewGroup adds nothing.
     */
    private static void appendTexts(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append('[').append(((TextView) view).getText()).append(']');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                appendTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
