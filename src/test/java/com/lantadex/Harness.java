package com.lantadex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.squareup.picasso.PicassoProvider;

import java.io.IOException;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import app.api.ApiClient;
import stubserver.ContentServer;

/** What the host does for the app in tests and in the start command. */
public final class Harness {

    private Harness() {
    }

    /** Starts a fresh stub content server, points the app's server setting at it, starts providers. */
    public static ContentServer startServer() throws IOException {
        ContentServer server = ContentServer.start();
        ApiClient.setBaseUrl(server.baseUrl());
        startProviders();
        return server;
    }

    /** The host's part at process start: the manifest's providers, FileProvider roots read anew. */
    public static void startProviders() {
        Robolectric.setupContentProvider(PicassoProvider.class);
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    /** The next started activity of that class, skipping others (e.g. Dexter's). */
    public static Intent started(Class<?> screen) {
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
                return i;
            }
        }
        throw new AssertionError(screen.getSimpleName() + " not started");
    }

    /** Runs the main looper (and lets background threads work) until the condition holds. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    /** Starts the activity that the app's last startActivity call named, as Android would. */
    public static Activity startNext(Application app) {
        Intent next = shadowOf(app).getNextStartedActivity();
        try {
            return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
