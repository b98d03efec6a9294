/*
 * Robolectric tests of AppActivity's start-up and exit. A full lifecycle run is checked against
 * the lines logged under the UCGameSdk tag, and the exit confirmation must leave the activity
 * running when cancelled.
 */
package com.branelia.zombiefarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.branelia.zombiefarm.notify.Notification;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest extends Launched {
    @Test
    public void launchHandsEachLifecycleStepToTheSdkInitialisesItAndStartsNotifications() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        // setup already ran create, start and resume; this adds a new intent, pause, stop, restart
        // and destroy, so every lifecycle step reaches the log.
        controller.newIntent(new Intent()).pause().stop().restart().destroy();

        // Order matters: init comes right after the create step and before start, and restart is
        // followed by a second start.
        assertEquals(Arrays.asList("lifeCycle LIFE_ON_CREATE", "init", "lifeCycle LIFE_ON_START",
                "lifeCycle LIFE_ON_RESUME", "lifeCycle LIFE_ON_NEW_INTENT", "lifeCycle LIFE_ON_PAUSE",
                "lifeCycle LIFE_ON_STOP", "lifeCycle LIFE_ON_RESTART", "lifeCycle LIFE_ON_START",
                "lifeCycle LIFE_ON_DESTROY"), logs("UCGameSdk"));
        // The first service recorded as started must be the notification service.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(Notification.class.getName(), service.getComponent().getClassName());
    }

    @Test
    public void preExitGameShowsTheSdkExitConfirmationAndCancellingKeepsTheGame() {
        AppActivity activity = launch();
        AppActivity.preExitGame();
        // Runs the main looper's pending tasks before the latest dialog is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The negative button cancels; after its click is processed, the activity must not be
        // finishing.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
    }
}
