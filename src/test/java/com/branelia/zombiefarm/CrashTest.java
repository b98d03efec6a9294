/*
 * Checks that crash reports reach a local GameServer. Each test launches the activity, points the
 * upload params at the server's /crash path and causes a crash. It then runs the
 * CrashUploadService that was started and reads the first report the server received.
 */
package com.branelia.zombiefarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.branelia.zombiefarm.notify.CrashUploadService;

import gameserver.GameServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashTest extends Launched {
    private GameServer server;

    @Before
    public void start() throws Exception {
        server = new GameServer();
        launch();
        // The url, then user id 10001, sid 3, ver 12 and offline 0; the asserts below expect these
        // same numbers back in the report.
        AppActivity.setCrashUploadParams(server.url() + "/crash", 10001, 3, 12, 0);
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Runs the upload service that was started, as Android runs it, and returns the report that arrived. */
    private JSONObject uploadedReport() throws Exception {
        Intent started;
        // Skips other started services, such as the notification service from launch, until the
        // crash upload intent turns up.
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!started.getComponent().getClassName().equals(CrashUploadService.class.getName()));
        // Robolectric only records started services, so the intent is replayed into a built
        // service; the report then arrives over the network, hence the wait.
        Robolectric.buildService(CrashUploadService.class, started).create().startCommand(0, 1);
        waitFor(() -> !server.crashReports.isEmpty());
        return server.crashReports.get(0);
    }

    @Test
    public void aNativeCrashReachesTheServerWithTheUploadParams() throws Exception {
        AppActivity.onNativeCrashed("SIGSEGV at 0x0");

        JSONObject report = uploadedReport();
        assertEquals("SIGSEGV at 0x0", report.getString("crashData"));
        assertEquals(10001, report.getInt("userId"));
        assertEquals(3, report.getInt("sid"));
        assertEquals(12, report.getInt("ver"));
        assertEquals(0, report.getInt("offline"));
    }

    @Test
    public void anUncaughtJavaExceptionSendsItsStackTrace() throws Exception {
        // A thread that dies from an exception reaches the default handler, which the launched app
        // is expected to have replaced with CrashHandler, so the stack trace becomes crashData.
        Thread thread = new Thread(() -> {
            throw new IllegalStateException("crop failed");
        });
        thread.start();
        thread.join();

        JSONObject report = uploadedReport();
        assertTrue(report.getString("crashData").contains("IllegalStateException: crop failed"));
        assertEquals(10001, report.getInt("userId"));
    }
}
