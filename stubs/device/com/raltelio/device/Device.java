// Stands in for the phone: its screen, its GPU thread drawing frames (libGDX renderer called about 60 times a second), touchscreen and keys,
// its alarm clock, broadcasts and notification shade.
package com.raltelio.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Collections;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.concurrent.locks.LockSupport;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

public class Device {
    private static final long FRAME = 16_666_667L;
    private final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class},
            (proxy, method, args) -> method.getName().equals("glGetString") ? DeviceGLES20.glGetString((Integer) args[0]) : null);
    private final Class<? extends AndroidApplication> activityClass;
    private ActivityController<? extends AndroidApplication> controller;
    private AndroidGraphics graphics;
    private long last = System.nanoTime();
    private final Application app = RuntimeEnvironment.getApplication();
    private final Set<Notification> shown = Collections.newSetFromMap(new IdentityHashMap<>());

    /** Starts the activity as the launcher does, then its surface. */
    public Device(Class<? extends AndroidApplication> activityClass) {
        this.activityClass = activityClass;
        launch();
    }

    public AndroidApplication activity() {
        return controller.get();
    }

    private void launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        controller = Robolectric.buildActivity(activityClass, intent).setup().windowFocusChanged(true);
        graphics = (AndroidGraphics) activity().getGraphics();
        graphics.onSurfaceCreated(gl, null);
        surfaceChanged();
    }

    private void surfaceChanged() {
        View view = graphics.getView();
        System.out.println("screen " + view.getWidth() + "x" + view.getHeight() + " px");
        graphics.onSurfaceChanged(gl, view.getWidth(), view.getHeight());
        frames(1);
    }

    /** Renders n frames at about 60 a second, the main looper following the real time each took. */
    public void frames(int n) {
        for (int i = 0; i < n; i++) {
            graphics.onDrawFrame(gl);
            idle();
        }
    }

    private void idle() {
        long now = System.nanoTime();
        if (now - last < FRAME) {
            LockSupport.parkNanos(FRAME - (now - last));
            now = System.nanoTime();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(now - last));
        last = now;
    }

    public void waitSeconds(double seconds) {
        frames((int) Math.round(seconds * 60));
    }

    public void tap(float x, float y) {
        long down = SystemClock.uptimeMillis();
        touch(down, MotionEvent.ACTION_DOWN, x, y);
        frames(3);
        touch(down, MotionEvent.ACTION_UP, x, y);
        frames(1);
    }

    /** Down, 20 moves one frame apart, up. */
    public void drag(float x1, float y1, float x2, float y2) {
        long down = SystemClock.uptimeMillis();
        touch(down, MotionEvent.ACTION_DOWN, x1, y1);
        frames(1);
        for (int i = 1; i <= 20; i++) {
            touch(down, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 20, y1 + (y2 - y1) * i / 20);
            frames(1);
        }
        touch(down, MotionEvent.ACTION_UP, x2, y2);
        frames(1);
    }

    private void touch(long down, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        activity().dispatchTouchEvent(event);
        event.recycle();
    }

    public void key(int code) {
        activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        frames(1);
        activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        frames(1);
    }

    public void back() {
        key(KeyEvent.KEYCODE_BACK);
    }

    /** Home: the system dialogs close for the home key, the app loses focus, pauses and stops; after the given real time it comes back. */
    public void background(double seconds) {
        broadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        controller.windowFocusChanged(false).pause().stop();
        long end = System.nanoTime() + (long) (seconds * 1e9);
        while (System.nanoTime() < end) idle();
        controller.restart().resume().windowFocusChanged(true);
        surfaceChanged();
    }

    /**
     * The user closes the app and starts it again: a new activity, the same process and saved data.
     * A finishing libGDX activity waits in onPause until its GL thread has drawn the frames that
     * pause and dispose the game; GLSurfaceView's own thread runs queued events here (it has no
     * surface to draw on), so the device queues those frames on it.
     */
    public void relaunch() {
        activity().finish();
        ((GLSurfaceView) graphics.getView()).queueEvent(() -> {
            boolean destroyed = false;
            while (!destroyed) {
                destroyed = flag("destroy");
                if (destroyed || flag("pause")) graphics.onDrawFrame(gl);
                LockSupport.parkNanos(1_000_000);
            }
        });
        controller.pause().stop().destroy();
        launch();
    }

    private boolean flag(String name) {
        try {
            Field field = AndroidGraphics.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.getBoolean(graphics);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Sends a broadcast to the app, as `am broadcast` does. */
    public void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        frames(1);
    }

    /** The phone's clock reaches the next alarm the app set: the alarm manager fires it. */
    public void alarm() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm next = alarms.peekNextScheduledAlarm();
        if (next == null) {
            System.out.println("no alarm set");
            return;
        }
        System.out.println("alarm of " + new Date(next.getTriggerAtMs()) + " fires");
        alarms.fireAlarm(next);
        frames(1);
    }

    /** Shows each notification the app has newly posted: title, text, and the activity its tap opens. */
    private void showNotifications() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            if (!shown.add(n)) continue;
            System.out.println("notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + " | " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
            shadowOf(app).clearNextStartedActivities();
            try {
                n.contentIntent.send();
            } catch (PendingIntent.CanceledException e) {
                throw new RuntimeException(e);
            }
            frames(1);
            Intent opened = shadowOf(app).getNextStartedActivity();
            System.out.println("notification tapped: opens " + (opened == null ? "nothing" : opened.getComponent()));
        }
    }

    /** Plays a script such as "tap 240 600; drag 100 700 200 300; wait 2; key 243; back; background 70; relaunch; frames 10". */
    public void play(String script) {
        for (String step : script.split(";")) {
            String[] w = step.trim().split("\\s+");
            if (w[0].isEmpty()) continue;
            System.out.println("> " + step.trim());
            switch (w[0]) {
                case "tap": tap(f(w[1]), f(w[2])); break;
                case "drag": drag(f(w[1]), f(w[2]), f(w[3]), f(w[4])); break;
                case "key": key(Integer.parseInt(w[1])); break;
                case "back": back(); break;
                case "wait": waitSeconds(f(w[1])); break;
                case "background": background(f(w[1])); break;
                case "relaunch": relaunch(); break;
                case "frames": frames(Integer.parseInt(w[1])); break;
                case "alarm": alarm(); break;
                case "broadcast": broadcast(new Intent(w[1])); break;
                default: throw new IllegalArgumentException("unknown step: " + step);
            }
            showNotifications();
        }
    }

    private static float f(String s) {
        return Float.parseFloat(s);
    }
}
