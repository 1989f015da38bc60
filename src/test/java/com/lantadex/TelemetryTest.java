/*
 * Tests TelemetryClient's log call over Binder IPC. The first test registers a Binder with the
 * shadow application for the telemetry start intent, so binding reaches it, and it reads what the
 * client writes into the transaction. The second registers nothing and expects the returned task
 * to fail with an exception. upload() builds the client, logs version 7 with two events and waits
 * for completion.
 */
package com.lantadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Parcel;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.telemetry.TelemetryClient;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;
import com.google.android.gms.tasks.Task;

@RunWith(RobolectricTestRunner.class)
public class TelemetryTest {

    private static final String TOKEN = "com.google.android.gms.common.internal.service.IClientTelemetryService";
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void uploadReachesTheBoundTelemetryService() throws Exception {
        TelemetryData[] received = new TelemetryData[1];
        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // The transaction must begin with the interface token, then an int equal to 1,
                // then the parcelled TelemetryData; any other layout makes enforceInterface or the
                // assert throw.
                data.enforceInterface(TOKEN);
                assertEquals(1, data.readInt());
                received[0] = TelemetryData.CREATOR.createFromParcel(data);
                // Returning true reports the call as handled; the transaction code is not checked.
                return true;
            }
        };
        Intent start = new Intent("com.google.android.gms.common.telemetry.service.START")
                .setPackage("com.google.android.gms");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(start,
                new ComponentName("com.google.android.gms", "Telemetry"), service);

        Task<Void> task = upload();
        assertTrue(task.isSuccessful());
        assertEquals(7, received[0].version);
        assertEquals(List.of("start", "play"), received[0].events);
    }

    @Test
    public void uploadFailsWithoutService() throws Exception {
        Task<Void> task = upload();
        assertFalse(task.isSuccessful());
        assertTrue(task.getException() != null);
    }

    private Task<Void> upload() throws InterruptedException {
        boolean[] done = new boolean[1];
        Task<Void> task = new TelemetryClient(app, new TelemetryLoggingOptions("app"))
                .log(new TelemetryData(7, List.of("start", "play"))).addOnCompleteListener(t -> done[0] = true);
        Harness.waitFor(() -> done[0]);
        // Catches a wait that ended without the task completing, failing here instead of at a
        // later check.
        assertTrue(done[0]);
        return task;
    }
}
