package com.lantadex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import app.api.ApiClient;
import stubserver.ContentServer;

/** What the host does for the app in tests and in the start command. */
public final class Harness {

    private Harness() {
    }

    /** Starts a fresh stub content server and points the app's server setting at it. */
    public static ContentServer startServer() throws IOException {
        ContentServer server = ContentServer.start();
        ApiClient.setBaseUrl(server.baseUrl());
        return server;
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
