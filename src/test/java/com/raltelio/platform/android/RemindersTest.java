/*
 * Covers the two reminder paths. Starting the activity schedules daily alarms, and a fired alarm
 * posts the app notification, whose tap opens MainActivity; a later start clears the notification
 * and leaves the same six alarms. The weekly EventReceiver broadcast posts a random message or the
 * top-score one, schedules itself a week after its showTime, and cancelAll removes that alarm.
 * Both tests read the alarm and notification shadows held in fields, which are built fresh for
 * each test instance.
 */
package com.raltelio.platform.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.brainlygame.brisk.solitaire.puzzle.king.R;
import com.raltelio.device.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class RemindersTest {
    /**
     * Durations in milliseconds.
     */
    private static final long HOUR = 3600_000L, DAY = 24 * HOUR, WEEK = 7 * DAY;
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    private final ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

    private static String text(Notification n, String key) {
        // Throws a NullPointerException if the notification lacks the key.
        return n.extras.getCharSequence(key).toString();
    }

    /** A start sets reminders for the coming days at 19:00 on; a fired one posts the app's notification, whose tap opens the game; the next start clears it. */
    @Test
    public void dailyRemindersAreSetOnStartAndOpenTheGame() {
        Device device = new Device(MainActivity.class);
        Calendar today = Calendar.getInstance();
        // Today's local midnight, the base that the alarm offsets are measured from.
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long zero = today.getTimeInMillis();
        List<Long> days = new ArrayList<>();
        // Integer division turns each trigger into whole days: tomorrow at 19:00 is (DAY + 19 h) /
        // DAY = 1.
        for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) days.add((alarm.getTriggerAtMs() - zero) / DAY);
        Collections.sort(days);
        // Six alarms, on days 1 to 4, 7 and 14.
        assertEquals(Arrays.asList(1L, 2L, 3L, 4L, 7L, 14L), days);
        ScheduledAlarm first = alarms.peekNextScheduledAlarm();
        assertEquals(zero + DAY + 19 * HOUR, first.getTriggerAtMs());

        alarms.fireAlarm(first);
        // The receiver runs on the main looper, so idling it lets the notification be posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, notifications.size());
        // The daily reminder posts under id 1.
        Notification shown = notifications.getNotification(1);
        assertEquals(app.getString(R.string.app_name), text(shown, Notification.EXTRA_TITLE));
        assertTrue(text(shown, Notification.EXTRA_TEXT).startsWith(NotificationReceiver.text[0])
                || text(shown, Notification.EXTRA_TEXT).startsWith(NotificationReceiver.text[1]));

        try {
            // send can throw the checked CanceledException, which is turned into a test failure.
            shown.contentIntent.send();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());

        // Going to the background and starting again clears the posted notification and
        // reschedules the reminders without adding to them, leaving six alarms.
        device.background(0.2);
        assertEquals(0, notifications.size());
        assertEquals(6, alarms.getScheduledAlarms().size());
    }

    /** The weekly broadcast posts one of its messages, the saved top score filled in, and sets itself a week on; cancelAll cancels that. */
    @Test
    public void weeklyReminderPostsAMessageAndSetsTheNextWeek() {
        // The weekly text reads the best score from the same gameData preferences.
        app.getSharedPreferences("gameData", Context.MODE_PRIVATE).edit().putInt("topScore_8", 1234).commit();
        // A showTime one second in the past, so the next alarm must be measured from it and not
        // from now.
        long showTime = System.currentTimeMillis() - 1000;
        Intent broadcast = new Intent(app, EventReceiver.class).setAction("com.brainlygame.colorfulpuzzle.EventReceiver")
                .putExtra("type", 2).putExtra("requestCode", 110).putExtra("showTime", showTime);
        String top = "HIGHEST SCORE:1234 Tap here to renew it!";
        Set<String> candidates = new HashSet<>(Arrays.asList(EventReceiver.msgCandidates));
        candidates.add(top);
        Set<String> posted = new HashSet<>();
        // The message is chosen at random, so up to 300 broadcasts are sent until the top-score
        // text has appeared.
        for (int i = 0; i < 300 && !posted.contains(top); i++) {
            app.sendBroadcast(broadcast);
            shadowOf(Looper.getMainLooper()).idle();
            Notification shown = notifications.getNotification(2);
            assertEquals(app.getString(R.string.app_name), text(shown, Notification.EXTRA_TITLE));
            posted.add(text(shown, Notification.EXTRA_TEXT));
        }
        assertTrue(posted.contains(top));
        // Every posted text must be one of the candidates or the top-score text.
        assertTrue(candidates.containsAll(posted));
        // Each broadcast posts under id 2 and replaces the previous notification, so only one
        // remains.
        assertEquals(1, notifications.size());

        assertEquals(1, alarms.getScheduledAlarms().size());
        ScheduledAlarm next = alarms.peekNextScheduledAlarm();
        // Each broadcast schedules the next alarm a week after the showTime it received, and since
        // the scheduled intent carries that new showTime forward, the weekly chain keeps its
        // times.
        assertEquals(showTime + WEEK, next.getTriggerAtMs());
        Intent nextBroadcast = shadowOf(next.operation).getSavedIntent();
        assertEquals(EventReceiver.class.getName(), nextBroadcast.getComponent().getClassName());
        assertEquals(showTime + WEEK, nextBroadcast.getLongExtra("showTime", 0));
        assertEquals(2, nextBroadcast.getIntExtra("type", 0));

        // every start's cancelAll takes the weekly alarm away again
        EventReceiver.cancelAll(app);
        // Only the weekly alarm was scheduled in this test, so none remain.
        assertEquals(0, alarms.getScheduledAlarms().size());
    }
}
