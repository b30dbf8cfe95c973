/*
 * Schedules, shows and cancels reminder notifications. add sets one alarm per entry of days, each
 * a broadcast back to this receiver carrying a notification id; when one fires, onReceive posts a
 * notification whose text comes from message and whose tap sends another broadcast here, marked
 * with MSG_TYPE. onReceive recognizes that second broadcast by the extra and opens the app instead
 * of posting. cancelAll removes posted notifications and cancels the alarms through
 * makePendingIntent, which rebuilds intents that match the ones add scheduled.
 */
package com.raltelio.platform.android;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.raltelio.analytics.AnalyticsHelper;
import com.brainlygame.brisk.solitaire.puzzle.king.R;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

public class NotificationReceiver extends BroadcastReceiver {
      /**
       * message picks index 0 or 1 for ids below 10, and index 2 or 3 for ids of 10 and up.
       */
      public static String[] text = {
              "Tap here to make the new highest score!",
              "Let's beat the highest score now!",
              "It's been a long time! Come back and play with fun!",
              "What's your highest score? It's time to renew it!"
      };
    private static final String EXTRA_NOTIFICATION_ID = "id";

    //每条提醒相对今天的天数偏移
    static int[] days = {0, 1, 2, 3, 6, 13};

    @SuppressLint({"WrongConstant", "NotificationTrampoline"})
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Logged before any other work; action, type and package may be null, which HashMap
            // accepts.
            AnalyticsHelper.LogEvent("NotificationReceiver_onReceiver", new HashMap<String, String>() {{
                put("action", intent.getAction());
                put("type", intent.getType());
                put("package", intent.getPackage());
            }});

            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            String ColorStr = "#53c95b";

        /*
         * API 26 之后，强制要求通知需要设置一个渠道
         */
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //建议将渠道名称抽取为资源文 件，以支持本地化。
                String channelID = "candycrush_channel";
                String channelName = "candycrush_channel_name";

                //1:检查登陆消息
                String raw= intent.getStringExtra("MSG_TYPE");
                // A tap broadcast carries MSG_TYPE and only opens the app. With isLogin set
                // MainActivity is started directly, otherwise the package launch intent is used;
                // if that intent is missing, the exception is printed by the outer catch.
                if(raw!=null){
                    if(MainActivity.isLogin){
                        Log.i("isLogin",MainActivity.isLogin+"");
                        Intent launchIntent=new Intent(context,MainActivity.class);
                        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        launchIntent.putExtra("touch_login",raw);
                        context.startActivity(launchIntent);
                    }else{
                        Log.i("isLogin",MainActivity.isLogin+"");
                        PackageManager packageManager = context.getPackageManager();
                        Intent launchIntent= packageManager.getLaunchIntentForPackage(context.getApplicationContext().getPackageName());
                        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        launchIntent.putExtra("touch_login",raw);
                        context.startActivity(launchIntent);
                    }
                    return;
                }


                //2：显示消息
                NotificationChannel channel = new NotificationChannel(channelID, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                // Creating a channel whose id already exists leaves it in place, so repeating this
                // on every receive is allowed.
                manager.createNotificationChannel(channel);
                Notification.Builder builder = new Notification.Builder(context, channelID);


                // The tap target is a broadcast back to this receiver; request code 0 with
                // FLAG_UPDATE_CURRENT makes every notification share one PendingIntent whose
                // extras are updated.
                Intent intent_go = new Intent(context,NotificationReceiver.class);
                intent_go.putExtra("MSG_TYPE","touch");
                PendingIntent tapIntent = PendingIntent.getBroadcast(context,0,intent_go, PendingIntent.FLAG_UPDATE_CURRENT );
                // Alarms from add carry ids 1 to 6, and a broadcast without the extra uses 0; the
                // id is also the notification id, so a repeated id replaces the earlier
                // notification.
                int id = intent.getIntExtra(EXTRA_NOTIFICATION_ID, 0);
                String title = context.getResources().getString(R.string.app_name);
                
                String text_mess = message(id);
                if(id>=0 && id < text.length) {
                    text_mess =  message(id);
                }

                builder
                        .setSmallIcon(R.drawable.app_icon_mipmap)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
                        .setContentIntent(tapIntent)
                        .setContentTitle(title)
                        .setContentText(text_mess)
                        .setColor(Color.parseColor(ColorStr));
                manager.notify(id, builder.build());
                Log.i("Notification","onReceive"+text_mess);
            }
            else {
                //API 26 之前的版本，使用旧的 API
                //1:检查点击消息
                String raw= intent.getStringExtra("MSG_TYPE");
                if(raw!=null){
                    if(MainActivity.isLogin){
                        Log.i("isLogin",MainActivity.isLogin+"");
                        Intent launchIntent=new Intent(context,MainActivity.class);
                        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        launchIntent.putExtra("touch_login",raw);
                        context.startActivity(launchIntent);
                    }else{
                        Log.i("isLogin",MainActivity.isLogin+"");
                        PackageManager packageManager = context.getPackageManager();
                        Intent launchIntent= packageManager.getLaunchIntentForPackage(context.getApplicationContext().getPackageName());
                        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        launchIntent.putExtra("touch_login",raw);
                        context.startActivity(launchIntent);
                    }
                    return;
                }
                //2：显示消息
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

                Intent intent_go = new Intent(context,NotificationReceiver.class);
                intent_go.putExtra("MSG_TYPE","touch");
                PendingIntent tapIntent = PendingIntent.getBroadcast(context,0,intent_go, PendingIntent.FLAG_UPDATE_CURRENT );

                int id = intent.getIntExtra(EXTRA_NOTIFICATION_ID, 0);
                String title = context.getResources().getString(R.string.app_name);

                String text_mess = message(id);
                if(id>=0 && id < text.length) {
                    text_mess =  message(id);
                }

                // Before Lollipop only the launcher icon is set, with no large icon or color.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    builder
                            .setSmallIcon(R.drawable.app_icon_mipmap)
                            .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
                            .setContentIntent(tapIntent)
                            .setContentTitle(title)
                            .setContentText(text_mess)
                            .setColor(Color.parseColor(ColorStr));
                    manager.notify(id, builder.build());
                } else {
                    builder
                            .setSmallIcon(R.drawable.ic_launcher)
                            .setContentIntent(tapIntent)
                            .setContentTitle(title)
                            .setContentText(text_mess);
                    manager.notify(id, builder.build());
                }
                Log.i("Notification","onReceive"+text_mess);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Flips two coins on each call, so the same id can give different text: ids of 10 and up get
     * text[2] or text[3], smaller ids get text[0] or text[1]. The ids add schedules, 1 to 6,
     * therefore get one of the first two.
     */
    static String message(int id) {
        Random r = new Random();

        String sText = text[0];
        String mText = text[2];
        if (r.nextInt(2) == 1) {
            sText = text[1];
        }
        if (r.nextInt(2) == 1) {
            mText = text[3];
        }
        if (id >= 10) {
            return mText;
        }

        return sText;

    }

    /**
     * Schedules one RTC_WAKEUP alarm per days entry, counted from local midnight. The unit is 360
     * 000 ms, a tenth of an hour, so 190 is 19:00 and 240 is one day. Example: hourZoom 5 with
     * isNextDay false puts the first alarm at 195 tenths, 19:30 today; with isNextDay true the
     * day-1 entry lands two days ahead, between 19:00 and 19:54 from the random 0 to 9 tenths.
     */
    public static void add(Context context, boolean isNextDay, int round, int hourZoom) {
        try {
            Random r = new Random();
            long baseline = todayZero();
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            for (int i = 0; i < days.length; i++) {
                long time;
                if (i == 0) {
                    time = baseline + ((190 + hourZoom) + ((days[i] + (isNextDay ? 1 : 0)) * 240)) * 3600L * 100L;
                } else {
                    time = baseline + ((190 + r.nextInt(10)) + ((days[i] + (isNextDay ? 1 : 0)) * 240)) * 3600L * 100L;
                }
                // Request code i keeps the six PendingIntents apart; the id extra is i + 1.
                Intent intent = new Intent(context, NotificationReceiver.class).setAction("com.brainlygame.colorfulpuzzle.NotificationReceiver").putExtra(EXTRA_NOTIFICATION_ID, i + 1);
                PendingIntent sender = PendingIntent.getBroadcast(context, i, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                // Called after the day-0 time with isNextDay false, the first alarm lies in the
                // past, and AlarmManager delivers such an alarm at once.
                am.set(AlarmManager.RTC_WAKEUP, time, sender);
                Log.i("Notification", "send notify id=" + i + "  Notification Time : " + new Date(time) + ":dayOffset:" + (isNextDay ? 1 : 0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same component, action and request code as add; the id extra here is i rather than
     * i + 1, but extras take no part in PendingIntent matching.
     */
    public static PendingIntent makePendingIntent(Context context, int i, int flags) {
        return PendingIntent.getBroadcast(context,
                i,
                new Intent(context, NotificationReceiver.class)
                        .setAction("com.brainlygame.colorfulpuzzle.NotificationReceiver")
                        .putExtra(EXTRA_NOTIFICATION_ID, i),
                flags
        );
    }

    public static void cancelAll(Context context) {
        try {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Removes every notification this app has posted, not only the reminders.
            notificationManager.cancelAll();
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            for (int i = 0; i < days.length; i++) {
                // FLAG_CANCEL_CURRENT cancels any existing matching PendingIntent before the new
                // one is handed to AlarmManager.cancel.
                am.cancel(makePendingIntent(context, i, PendingIntent.FLAG_CANCEL_CURRENT));
                Log.i("Notification", "cancel notify id=" + i);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Start of today in the device's default time zone, in epoch milliseconds.
     */
    static long todayZero() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime().getTime();
    }

}
