/*
 * Tests MainActivity's start-up work against the stub server: device registration with the push
 * token, the version check that may show the update dialog, and the review counter. Before each
 * test the installed versionCode is set to 41, so a server version of 42 counts as newer. home()
 * builds MainActivity and drains every activity it starts, so later checks see only new ones.
 * registration() seeds the three preference keys that decide whether a token is sent, and pass()
 * lets app time elapse while the network runs.
 */
package com.lantadex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.lantadex.Harness;
import com.lantadex.WithServer;
import com.lantadex.KattarHindu;
import com.lantadex.utils.AppPreferences;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest extends WithServer {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppPreferences prefs = AppPreferences.getInstance(app);

    @Before
    public void setUp() throws Exception {
        // Server codes are judged against this: 42 is newer, 41 equal and 0 lower.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 41;
        // Runs any main-looper work left from application start before the test begins.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MainActivity home() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        while (shadowOf(app).getNextStartedActivity() != null) ;
        return home;
    }

    /** Runs the app for ms of its clock (past the 2 s registration delay), with real time for the network. */
    private static void pass(long ms) throws InterruptedException {
        long end = SystemClock.uptimeMillis() + ms;
        Harness.waitFor(() -> SystemClock.uptimeMillis() >= end);
    }

    private void registration(boolean added, String oldToken, String token) {
        prefs.setBoolean("deviceAdd", added);
        prefs.setString("old_push_token", oldToken);
        prefs.setString("push_token", token);
    }

    @Test
    public void startRegistersDeviceWithPushToken() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Starts from the splash screen with the launch intent, then launches whatever it starts
        // next, as a real start would.
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        Harness.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Harness.startNext(app);
        // Registration finishes asynchronously; once deviceAdd is true the server must hold
        // exactly one device with platform android and this token, and the token must also be kept
        // as old_push_token.
        Harness.waitFor(() -> prefs.getBoolean("deviceAdd"));
        String token = prefs.getString("push_token");
        assertNotNull(token);
        assertEquals(1, server.devices().size());
        Map<String, String> device = server.devices().get(0);
        assertEquals("android", device.get("platform"));
        assertEquals(token, device.get("push_token"));
        assertTrue(prefs.getBoolean("deviceAdd"));
        assertEquals(token, prefs.getString("old_push_token"));
    }

    @Test
    public void newerServerVersionShowsUpdateDialog() throws Exception {
        server.setVersionCode("42");
        MainActivity home = home();
        Harness.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("New Version Available", shadowOf(dialog).getTitle().toString());
        assertEquals("New version available", shadowOf(dialog).getMessage().toString());
        assertEquals("force flag 0 gives Cancel", View.VISIBLE, dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility());
        // The counter reaches 5 once start-up work has run; the loop in the next test waits on
        // this value as the sign that the version check is done.
        assertEquals(5, prefs.getIntOrZero("appOpenAdViewCount"));
        // The positive button opens the store page for this package without finishing the home
        // screen.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.lantadex", store.getDataString());
        assertFalse(home.isFinishing());
    }

    @Test
    public void updateDialogOnlyForNewerVersionAndForceFlag() throws Exception {
        // A server code equal to or below the installed one must show no dialog; resetting the
        // counter first makes each round wait for its own start-up work.
        for (String code : new String[] {"41", "0"}) {
            server.setVersionCode(code);
            prefs.setInt("appOpenAdViewCount", 0);
            home();
            Harness.waitFor(() -> prefs.getIntOrZero("appOpenAdViewCount") == 5);
            assertEquals(5, prefs.getIntOrZero("appOpenAdViewCount"));
            assertNull("server " + code, ShadowAlertDialog.getLatestAlertDialog());
        }
        MainActivity home = home();
        // The second argument is the force flag: "0" gives a visible Cancel button that only
        // dismisses and starts nothing, while "1" hides that button and makes the dialog
        // non-cancelable.
        KattarHindu.showUpdateDialog(home, "m", "0");
        AlertDialog optional = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(View.VISIBLE, optional.getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility());
        assertEquals("Cancel", optional.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
        optional.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(optional.isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());

        KattarHindu.showUpdateDialog(home, "m", "1");
        AlertDialog forced = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(View.GONE, forced.getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility());
        assertFalse(shadowOf(forced).isCancelable());
    }

    @Test
    public void pushTokenResentOnlyWhenNeeded() throws Exception {
        registration(true, null, "tok-1");
        home();
        // Registered with no old token: after the delay the current token is copied to
        // old_push_token and nothing is sent.
        pass(3000);
        assertEquals("registered, no old token: stored only", "tok-1", prefs.getString("old_push_token"));
        assertEquals(0, server.devices().size());

        // A changed token is sent to the server once and then becomes the old token.
        registration(true, "tok-1", "tok-2");
        home();
        Harness.waitFor(() -> server.devices().size() == 1);
        assertEquals("tok-2", server.devices().get(0).get("push_token"));
        Harness.waitFor(() -> "tok-2".equals(prefs.getString("old_push_token")));
        assertEquals("tok-2", prefs.getString("old_push_token"));

        // Unregistered with no token: nothing is sent and deviceAdd stays false; the one device
        // counted is from the previous case, as the server lives for the whole test.
        registration(false, null, null);
        home();
        pass(3000);
        assertEquals("no token: nothing sent", 1, server.devices().size());
        assertFalse(prefs.getBoolean("deviceAdd"));
    }

    @Test
    public void serverDownLeavesNoDialogAndUnregistered() throws Exception {
        server.setVersionCode("42");
        // With the server stopped, even a newer version shows no dialog and the device stays
        // unregistered.
        server.stop();
        registration(false, null, "tok-1");
        MainActivity home = home();
        pass(3000);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(prefs.getBoolean("deviceAdd"));
        assertFalse(home.isFinishing());
    }

    @Test
    public void noNetworkShowsToastAndDoesNotRegister() throws Exception {
        // Without an active network a toast appears, no device reaches the server and deviceAdd
        // stays false.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        registration(false, null, "tok-1");
        home();
        pass(3000);
        assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.devices().size());
        assertFalse(prefs.getBoolean("deviceAdd"));
    }

    @Test
    public void reviewFlowRunsAfterFifteenStarts() throws Exception {
        // The application's own start has already counted once before any screen opens.
        assertEquals("Application start counted", 1, prefs.getIntOrZero("reviewCount"));
        // At 15, opening home leaves the count unchanged; at 16 it rises to 17, which the test
        // takes as the review flow having run.
        prefs.setInt("reviewCount", 15);
        home();
        pass(500);
        assertEquals(15, prefs.getIntOrZero("reviewCount"));

        prefs.setInt("reviewCount", 16);
        home();
        Harness.waitFor(() -> prefs.getIntOrZero("reviewCount") == 17);
        assertEquals("review completed", 17, prefs.getIntOrZero("reviewCount"));
    }
}
