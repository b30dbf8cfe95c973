/*
 * Posts reminder notifications when alarms fire and keeps those alarms recurring. Each delivered
 * alarm with a nonzero type re-arms itself under the same request code at its show time plus whole
 * weeks. The receiver may then skip a type 1 reminder that falls too soon after the last exit, and
 * otherwise posts a notification whose text is a random candidate with the saved top score filled
 * in. The notification id equals the type, so a later reminder of the same type replaces the
 * earlier one. cancelAll clears every notification and the alarms under a fixed list of request
 * codes, and mainActivityClass, set by the application, is what a tap opens.
 */
package com.raltelio.platform.android;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.raltelio.analytics.AnalyticsHelper;
import com.brainlygame.brisk.solitaire.puzzle.king.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;

public class EventReceiver extends BroadcastReceiver {
    /**
     * Notification channel id, name and accent colour; the colour text is parsed by
     * Color.parseColor for API 21 and above.
     */
    String channel_id = "candycrush_channel";
    String channel_name = "candycrush_channel_name";
    String color = "#53c95b";
    /**
     * Activity opened when a notification is tapped; it is assigned during application onCreate.
     */
    public static Class mainActivityClass;
    private static final long HourInMs = 60 * 60 * 1000;
    private static final long DayInMs = 24 * HourInMs;
    /**
     * 7 * 24 * 3,600,000 ms = 604,800,000 ms, the step used to move a reminder to a future slot.
     */
    private static final long WeekInMs = 7 * DayInMs;

    public static final String TAG = EventReceiver.class.getSimpleName();
    /**
     * When a message is picked, "/topScore/" inside it is replaced with topScore, read then from
     * the saved game data.
     */
    public static String[] msgCandidates = {"HIGHEST SCORE:/topScore/ Tap here to renew it!",
    "Tired of work?It's time for a break!Come back and play with fun!",
    "Only\"No-Anxiety\"can eliminate all blocks.",
    "Game Tips!Clearing the entire board will earn you 300 POINTS!Come and try!",
    "Game Tips!The more blocks you destroy at once,the more points you have.Come and try!",
    "Game Tips!Always be prepared for difficult pieces!Come and try!",
    "Simple rules but hard to master! Ready to play?",
    "90% of players can't beat 10K score.Can you?",
    "Anytime,Anywhere,Come take the challenge and Exercise your brain!",
    "Play some Block Puzzle to add some fun to the life!",
    "Are you a Block Puzzle master?Prove it!Break your high score!",
    };
    /**
     * Overwritten by randomMessage each time a message is picked.
     */
    public static String topScore = "";

    public static PendingIntent broadcastPendingIntent(Context context, int requestCode, int flag) {
        // Scheduled alarms use the same component, action and package. PendingIntent matching
        // ignores extras, so this intent matches those alarms for a given request code.
        Intent intent = new Intent(context, EventReceiver.class).setAction("com.brainlygame.colorfulpuzzle.EventReceiver").setPackage(context.getPackageName());
        return PendingIntent.getBroadcast(context, requestCode, intent, flag);
    }

    public static void cancelAll(Context context) {
        try {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.cancelAll();

            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            // Only the fifteen request codes 100–107 and 110–170 in steps of 10 are cancelled;
            // alarms under any other code survive.
            am.cancel(broadcastPendingIntent(context, 100, PendingIntent.FLAG_CANCEL_CURRENT));
            am.cancel(broadcastPendingIntent(context, 101, PendingIntent.FLAG_CANCEL_CURRENT));
            am.cancel(broadcastPendingIntent(context, 102, PendingIntent.FLAG_CANCEL_CURRENT));
            am.cancel(broadcastPendingIntent(context, 103, PendingIntent.FLAG_CANCEL_CURRENT));
            am.cancel(broadcastPendingIntent(context, 104, PendingIntent.FLAG_CANCEL_CURRENT));
            am.cancel(broadcastPendingIntent(context, 105, PendingIntent.FLAG_CANCEL_CURRENT));
            am.cancel(broadcastPendingIntent(context, 106, PendingIntent.FLAG_CANCEL_CURRENT));
            am.cancel(broadcastPendingIntent(context, 107, PendingIntent.FLAG_CANCEL_CURRENT));
            am.cancel(broadcastPendingIntent(context, 110, PendingIntent.FLAG_CANCEL_CURRENT));
            am.cancel(broadcastPendingIntent(context, 120, PendingIntent.FLAG_CANCEL_CURRENT));
            am.cancel(broadcastPendingIntent(context, 130, PendingIntent.FLAG_CANCEL_CURRENT));
            am.cancel(broadcastPendingIntent(context, 140, PendingIntent.FLAG_CANCEL_CURRENT));
            am.cancel(broadcastPendingIntent(context, 150, PendingIntent.FLAG_CANCEL_CURRENT));
            am.cancel(broadcastPendingIntent(context, 160, PendingIntent.FLAG_CANCEL_CURRENT));
            am.cancel(broadcastPendingIntent(context, 170, PendingIntent.FLAG_CANCEL_CURRENT));

            Log.d(TAG, "cancel success!");
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e(TAG, "cancel success!", ex);
        }
    }

    static String randomMessage(SharedPreferences prefs) {
        // A fresh Random is made on each call, and every candidate is equally likely.
        int idx = (new Random()).nextInt(msgCandidates.length);
        // A missing "topScore_8" entry reads as 0. Example: a stored 1250 turns the first
        // candidate into "HIGHEST SCORE:1250 Tap here to renew it!".
        topScore = String.valueOf(prefs.getInt("topScore_8", 0));
        return msgCandidates[idx].replaceAll("/topScore/", topScore);
    }

    private static void scheduleAlarm(Context context, int type, int requestCode, long lastTime) {
        // Type 0, the default when the extra is missing, means a one-off broadcast that is never
        // re-armed.
        if (type == 0) return;

        try {
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            long nextTime = lastTime;
            // Steps forward a week at a time until the time is no longer in the past. Example: a
            // show time 10 days ago becomes 3 days ago, then 4 days ahead. A time already in the
            // future is kept as is.
            while (nextTime < System.currentTimeMillis()) {
                nextTime += WeekInMs;
            }

            Intent broadcast = new Intent(context,EventReceiver.class).setAction("com.brainlygame.colorfulpuzzle.EventReceiver");
            broadcast.setPackage(context.getPackageName());
            broadcast.putExtra("type", type);
            broadcast.putExtra("requestCode", requestCode);
            // The extras carry the type, request code and show time into the next onReceive, which
            // re-arms the alarm from them in turn.
            broadcast.putExtra("showTime", nextTime);

            // FLAG_UPDATE_CURRENT with the same request code replaces the extras of an existing
            // pending intent, so each request code keeps at most one alarm.
            am.set(AlarmManager.RTC_WAKEUP, nextTime, PendingIntent.getBroadcast(context, requestCode, broadcast, PendingIntent.FLAG_UPDATE_CURRENT));

        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e(TAG, "receiver add after fail!", ex);
        }
    }

    @Override
    public void onReceive(Context context, final Intent intent) {
        AnalyticsHelper.LogEvent("EventReceiver_onReceiver", new HashMap<String, String>() {{
            put("action", intent.getAction());
            // This entry holds the intent's MIME type, not the "type" extra.
            put("type", intent.getType());
            put("package", intent.getPackage());
        }});


        Log.d(TAG, "onReceiver begin!");

        if (mainActivityClass == null) {
            Log.w(TAG, "mainActivity is null. skip the following steps!");
        }

        try {
            int type = intent.getIntExtra("type", 0);
            int requestCode = intent.getIntExtra("requestCode", 0);
            // Without a "showTime" extra, the current time is used both for re-arming and for the
            // two-day check.
            long nextTime = intent.getLongExtra("showTime", System.currentTimeMillis());
            scheduleAlarm(context, type, requestCode, nextTime);

            SharedPreferences prefs = context.getSharedPreferences("gameData", Context.MODE_PRIVATE);
            long exits = prefs.getLong("exitTime", 0);
            // The suppression check is skipped only when "firstLaunch" is stored as true.
            if (!prefs.getBoolean("firstLaunch", false)) {
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(exits);
                c.set(Calendar.HOUR_OF_DAY, 0);
                c.set(Calendar.MINUTE, 0);
                c.set(Calendar.SECOND, 0);
                c.set(Calendar.MILLISECOND, 0);

                // The exit time is truncated to local midnight. Example: exit at 15:00 on day D
                // and a show time of D+1 at 20:00 gives 44 h, less than 48 h, so a type 1 reminder
                // is dropped. Its alarm has already been re-armed for the next week.
                if (nextTime - c.getTimeInMillis() < 2*DayInMs && type == 1) {
                    return;
                }
            }

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // API 26 and above require a channel. Creating one with an existing id leaves it in
            // place, so repeating this on each receive is harmless.
            if (Build.VERSION.SDK_INT >= 26) {
                NotificationChannel mChannel = new NotificationChannel(channel_id, channel_name, NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(mChannel);
                Notification.Builder builder = new Notification.Builder(context, channel_id);
                Intent aIntent = new Intent(context, mainActivityClass);
                // Every notification shares request code 0 for its tap intent, so
                // FLAG_UPDATE_CURRENT keeps one pending intent for opening the activity.
                PendingIntent activity = PendingIntent.getActivity(context, 0, aIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                String title = context.getResources().getString(R.string.app_name);
                builder.setSmallIcon(R.drawable.app_icon_mipmap)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
                        .setContentIntent(activity)
                        .setContentTitle(title)
                        .setContentText(randomMessage(prefs))
                        .setColor(Color.parseColor(color));
                notificationManager.notify(type, builder.build());
            } else {
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                Intent aIntent = new Intent(context, mainActivityClass);
                PendingIntent activity = PendingIntent.getActivity(context, 0, aIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                String title = context.getResources().getString(R.string.app_name);
                String msg = randomMessage(prefs);
                // API 21 and above also get the large icon and accent colour; older versions get
                // only the launcher icon as the small icon.
                if (Build.VERSION.SDK_INT >= 21) {
                    builder.setSmallIcon(R.drawable.app_icon_mipmap)
                            .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
                            .setContentIntent(activity)
                            .setContentTitle(title)
                            .setContentText(msg)
                            .setColor(Color.parseColor(color));
                    notificationManager.notify(type, builder.build());
                } else {
                    builder.setSmallIcon(R.drawable.ic_launcher)
                            .setContentIntent(activity)
                            .setContentTitle(title)
                            .setContentText(msg);
                    notificationManager.notify(type, builder.build());
                }
            }

            Log.d(TAG, "onReceiver success!");
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e(TAG, "onReceiver fail!");
        }
    }
}
