package com.branelia.zombiefarm;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/** What the tests share: a launched AppActivity, waiting for other threads, and the stand-ins' logs. */
public abstract class Launched {
    static AppActivity launch() {
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** The arguments that reached the Lua global function. */
    static List<String> lua(String function) {
        List<String> arguments = new ArrayList<>();
        for (String message : logs("Lua")) {
            if (message.startsWith(function + " ")) {
                arguments.add(message.substring(function.length() + 1));
            }
        }
        return arguments;
    }
}
