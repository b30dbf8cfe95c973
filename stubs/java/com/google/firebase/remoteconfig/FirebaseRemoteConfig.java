// Stand-in for Firebase Remote Config, playing its server too: keeps the defaults; the server's values
// are the system properties remote.<key>=<value> (none by default). A fetch completes on the main
// looper and activates them, its result true when that changed what is active.
package com.google.firebase.remoteconfig;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final Map<String, String> defaults = new HashMap<>();
    private Map<String, String> activated = new HashMap<>();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** Every fetch asks the stand-in server, so the fetch interval has nothing to govern. */
    public void setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
    }

    /** Replaces the defaults; values are kept as strings, as the real service does. */
    public void setDefaultsAsync(Map<String, Object> values) {
        defaults.clear();
        for (Map.Entry<String, Object> e : values.entrySet()) {
            defaults.put(e.getKey(), String.valueOf(e.getValue()));
        }
    }

    public Task<Boolean> fetchAndActivate() {
        final FetchTask task = new FetchTask();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Map<String, String> server = new HashMap<>();
                for (String name : System.getProperties().stringPropertyNames()) {
                    if (name.startsWith("remote.")) {
                        server.put(name.substring("remote.".length()), System.getProperty(name));
                    }
                }
                boolean changed = !server.equals(activated);
                activated = server;
                task.complete(changed);
            }
        });
        return task;
    }

    /** An activated server value comes before the default. */
    private String value(String key) {
        return activated.containsKey(key) ? activated.get(key) : defaults.get(key);
    }

    public boolean getBoolean(String key) {
        String value = value(key);
        return value != null && value.matches("(?i)1|true|t|yes|y|on");
    }

    public String getString(String key) {
        String value = value(key);
        return value == null ? "" : value;
    }

    private static class FetchTask extends Task<Boolean> {
        private final List<OnCompleteListener<Boolean>> listeners = new ArrayList<>();
        private boolean complete;
        private Boolean result;

        void complete(boolean activated) {
            result = activated;
            complete = true;
            for (OnCompleteListener<Boolean> l : listeners) {
                l.onComplete(this);
            }
            listeners.clear();
        }

        @Override
        public boolean isSuccessful() {
            return complete;
        }

        @Override
        public Boolean getResult() {
            if (!complete) {
                throw new IllegalStateException("Task is not yet complete");
            }
            return result;
        }

        @Override
        public Task<Boolean> addOnCompleteListener(final OnCompleteListener<Boolean> listener) {
            if (complete) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onComplete(FetchTask.this);
                    }
                });
            } else {
                listeners.add(listener);
            }
            return this;
        }
    }
}
