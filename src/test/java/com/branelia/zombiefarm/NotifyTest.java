/*
 * Tests notifications: server messages and due local notices shown by the Notification service,
 * and the FileAccess rules that a notice is handed on only once and that a newer array replaces
 * the older one. Texts are sorted before they are compared, so the order in which they arrive does
 * not matter.
 */
package com.branelia.zombiefarm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;

import com.branelia.zombiefarm.access.FileAccess;
import com.branelia.zombiefarm.notify.Notification;

import gameserver.GameServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotifyTest extends Launched {
    private static String notices(long... times) {
        StringBuilder array = new StringBuilder("[");
        for (long time : times) {
            // Worked example: notices(100, 200) gives [{"time":100,"content":"at
            // 100"},{"time":200,"content":"at 200"}]. A comma goes before each entry except the
            // first, which is detected by the builder holding more than the bracket.
            array.append(array.length() > 1 ? "," : "").append("{\"time\":").append(time).append(",\"content\":\"at ").append(time).append("\"}");
        }
        return array.append("]").toString();
    }

    private static List<String> shownTexts() {
        List<String> texts = new ArrayList<>();
        NotificationManager manager = (NotificationManager) AppActivity.instance.getSystemService(Context.NOTIFICATION_SERVICE);
        for (android.app.Notification notification : shadowOf(manager).getAllNotifications()) {
            texts.add(shadowOf(notification).getContentText().toString());
        }
        return sorted(texts);
    }

    @Test
    public void serverMessagesAndDueLocalNoticesBecomeNotifications() throws Exception {
        GameServer server = new GameServer();
        server.queueMessage(2, 10001, "僵尸来袭");
        server.queueMessage(2, 10001, "作物成熟");
        launch();
        long now = System.currentTimeMillis() / 1000;
        // The last two arguments match the zone and user that the two messages were queued for.
        AppActivity.setNotifyServerInfo("127.0.0.1", server.port(), 60, 2, 10001);
        // One notice is a minute overdue and one is a day ahead, so only the first may be shown.
        AppActivity.setLocalNotifyInfo(7, 10001, notices(now - 60, now + 86400));

        // Three notifications are expected from the first check: two server messages and the
        // overdue notice.
        Robolectric.buildService(Notification.class).create().startCommand(0, 1);
        waitFor(() -> shownTexts().size() == 3);
        server.stop();
        // Sorted by text, the Latin-lettered local notice comes before the two server messages.
        assertEquals(Arrays.asList("at " + (now - 60), "作物成熟", "僵尸来袭"), shownTexts());
    }

    @Test
    public void aDueNoticeIsHandedOnOnceAndOneNotYetDueIsKept() {
        FileAccess fileAccess = new FileAccess(launch());
        long now = System.currentTimeMillis() / 1000;
        fileAccess.setLocalNotifyInfo(7, 10001, notices(now - 60, now + 86400));

        assertEquals(Arrays.asList("at " + (now - 60)), fileAccess.takeDueNotices());
        // The first call removed the overdue notice, and the one a day ahead is stored but not yet
        // due.
        assertEquals(Collections.emptyList(), fileAccess.takeDueNotices());
    }

    @Test
    public void theSameActivityAndUserReplaceTheirEarlierNotices() {
        FileAccess fileAccess = new FileAccess(launch());
        long now = System.currentTimeMillis() / 1000;
        fileAccess.setLocalNotifyInfo(7, 10001, notices(now - 60));
        // The same activity 7 and user 10001 overwrite the earlier notice. Activity 8 is a
        // separate key, so two notices are due.
        fileAccess.setLocalNotifyInfo(7, 10001, notices(now - 30));
        fileAccess.setLocalNotifyInfo(8, 10001, notices(now - 10));

        assertEquals(Arrays.asList("at " + (now - 30), "at " + (now - 10)), sorted(fileAccess.takeDueNotices()));
    }

    private static List<String> sorted(List<String> texts) {
        Collections.sort(texts);
        return texts;
    }
}
