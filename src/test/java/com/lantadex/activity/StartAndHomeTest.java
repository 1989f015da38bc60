/*
 * Robolectric tests that drive the launch path and the home screen. The launcher intent opens
 * SplashActivity, which starts MainActivity either after an ad or after a delay, chosen by
 * counters kept in AppPreferences. Once home is up, the tests check its tabs, the drawer entries
 * and the intents they fire, back-press handling and the exit dialog, and routing from
 * notification extras. The tests share the shadow application's queue of started intents; next()
 * drains it, and home() empties it so that each assertion only sees what the test itself
 * triggered.
 */
package com.lantadex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Gravity;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.tabs.TabLayout;
import com.lantadex.AdsUtils.AppOpenManager;
import com.lantadex.Harness;
import com.lantadex.KattarHindu;
import com.lantadex.WithServer;
import com.lantadex.R;
import com.lantadex.utils.AppPreferences;
import com.lantadex.videostatus.CatVideoListActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartAndHomeTest extends WithServer {
    /**
     * The preferences write the splash counters before SplashActivity is built, so the activity
     * reads them when it chooses between the ad path and the delay path.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppPreferences prefs = AppPreferences.getInstance(app);

    /**
     * Pops the oldest intent from the shadow application's started-activity queue; it returns null
     * when nothing has been started since the last pop.
     */
    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Moves the main looper's fake clock forward by ms and runs every task due by then; idle(0)
     * runs only messages that are already due, such as those posted with no delay.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Lets the drawer's slide run to its end; the screen's frames (draw passes) drive it. */
    private static void settle(DrawerLayout drawer, boolean open) throws InterruptedException {
        // A 1x1 bitmap is enough as a draw target; each time the condition is evaluated it draws
        // one frame of the whole window and then checks the drawer's state.
        Bitmap frame = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        Harness.waitFor(() -> {
            drawer.getRootView().draw(new Canvas(frame));
            return drawer.isDrawerOpen(Gravity.START) == open;
        });
    }

    /**
     * setup() takes the activity through create, start and resume; intents started on the way are
     * then drained.
     */
    private MainActivity home(Intent intent) {
        MainActivity home = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        while (next() != null) ;
        return home;
    }

    @Test
    public void launcherSplashShowsAppOpenAdThenStartsHome() throws Exception {
        // The manifest's launcher entry must resolve to the splash screen.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        // The ad path finishes through posted callbacks, so the test waits until something has
        // been started.
        Harness.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent main = next();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // CLEAR_TASK removes the splash screen from the task, so back from home does not return to
        // it.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("ad shown restarts the count", 0, prefs.getIntOrZero("appOpenAdOpenCount"));
        assertNotNull("the video cache keeps its index in a database", KattarHindu.databaseProvider);
    }

    @Test
    public void splashChoosesAdOrDelayByOpenCount() {
        // With a view count of 5, an open count of 3 takes the delay path, 4 takes the ad path and
        // resets the count to 0, and 7 tries an ad that fails.
        prefs.setInt("appOpenAdViewCount", 5);
        prefs.setInt("appOpenAdOpenCount", 3);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // 2900 ms is just short of the 3 s delay; the next 200 ms passes it.
        idle(2900);
        assertNull("delay path waits 3 s", next());
        idle(200);
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        assertEquals(3, prefs.getIntOrZero("appOpenAdOpenCount"));

        prefs.setInt("appOpenAdOpenCount", 4);
        Robolectric.buildActivity(SplashActivity.class).setup();
        idle(0);
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("ad shown", 0, prefs.getIntOrZero("appOpenAdOpenCount"));

        prefs.setString("OPEN_AD_ID", "");
        new AppOpenManager(app);
        prefs.setInt("appOpenAdOpenCount", 7);
        Robolectric.buildActivity(SplashActivity.class).setup();
        idle(0);
        assertEquals("failed ad still moves on", MainActivity.class.getName(), next().getComponent().getClassName());
        // After a failed ad the count is left at 7, not reset.
        assertEquals(7, prefs.getIntOrZero("appOpenAdOpenCount"));
    }

    @Test
    public void homeTabsDrawerAndBack() throws Exception {
        MainActivity home = home(new Intent(app, MainActivity.class));
        TabLayout tabs = home.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Video Status", tabs.getTabAt(0).getText().toString());
        assertEquals("Images", tabs.getTabAt(1).getText().toString());

        DrawerLayout drawer = home.findViewById(R.id.drawerLayoutHome);
        int[] items = {R.id.ll_my_video_nav, R.id.ll_rate_app, R.id.ll_share_app, R.id.ll_privacy_policy};
        Intent[] opened = new Intent[items.length];
        // Each pass reopens the drawer, because clicking an entry closes it; settle(false) waits
        // for it to close before the next pass.
        for (int i = 0; i < items.length; i++) {
            home.findViewById(R.id.menu).performClick();
            settle(drawer, true);
            assertTrue(drawer.isDrawerOpen(Gravity.START));
            home.findViewById(items[i]).performClick();
            opened[i] = next();
            settle(drawer, false);
        }
        assertEquals(AlbumActivity.class.getName(), opened[0].getComponent().getClassName());
        assertEquals("market://details?id=com.lantadex", opened[1].getDataString());
        assertEquals(Intent.ACTION_CHOOSER, opened[2].getAction());
        // Share wraps an ACTION_SEND in a chooser, and the shared text ends with the store link.
        Intent send = opened[2].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.lantadex"));
        assertEquals(Intent.ACTION_VIEW, opened[3].getAction());
        assertTrue(opened[3].getDataString().contains("privacy-policy"));

        home.findViewById(R.id.menu).performClick();
        settle(drawer, true);
        // With the drawer open, back only closes the drawer.
        home.onBackPressed();
        settle(drawer, false);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        tabs.getTabAt(1).select();
        idle(100);
        // From tab 1, back returns to tab 0 and shows no exit dialog; the idle(100) calls let the
        // tab change run first.
        home.onBackPressed();
        idle(100);
        assertEquals(0, tabs.getSelectedTabPosition());
        assertFalse(home.exitDialog.isShowing());

        // Only back on tab 0 with the drawer closed opens the exit dialog, and the activity
        // finishes only through its yes button.
        home.onBackPressed();
        idle(0);
        assertTrue(home.exitDialog.isShowing());
        assertFalse(home.isFinishing());
        home.exitDialog.findViewById(R.id.btn_yes).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void notificationDeepLinkOpensCategoryScreens() {
        // create() alone is enough because the extras are routed while the activity is being
        // created; contentType "Image" and "video" pick different screens.
        Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)
                .putExtra("contentType", "Image").putExtra("category", "Festival")).create();
        Intent image = Harness.started(ImageCatSearchActivity.class);
        // The category goes to the image screen as tag_search and to the video screen as catName.
        assertEquals("Festival", image.getStringExtra("tag_search"));

        Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)
                .putExtra("contentType", "video").putExtra("category", "Devotional")).create();
        Intent video = Harness.started(CatVideoListActivity.class);
        assertEquals("Devotional", video.getStringExtra("catName"));
    }
}
