/*
 * Static gateway that packs an event name and optional string or float parameters into a Bundle
 * and sends it through one shared FirebaseAnalytics instance. Clearing enableAnalytics makes every
 * overload return without sending. Otherwise init must have run first, or the LogEvent call throws
 * IllegalStateException.
 */
package com.raltelio.analytics;

import android.content.Context;
import android.os.Bundle;

import com.raltelio.Global;
import com.raltelio.utils.Logger;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

public class AnalyticsHelper {
    private static final String TAG = "Analytics";

    /**
     * Set by init and shared by every overload; null until init runs.
     */
    private static FirebaseAnalytics mFirebaseAnalytics;
    public static boolean enableAnalytics=true;


    public static void LogEvent(String event, Map<String, String> parameterList) {
        // This debug echo runs before the enableAnalytics and init checks, so it is written even
        // when nothing is sent. Each entry appears as "key/value; ", so {a=1} gives "event:a/1; ".
        if(Global.debug){
            String parameter = "";
            if (parameterList != null) {
                for (Map.Entry<String, String> p : parameterList.entrySet())
                    parameter += p.getKey() + "/" + p.getValue() + "; ";
            }
            Logger.log(TAG, event + ":" + parameter);
        }
        if (!enableAnalytics) {
            return;
        }
        if (mFirebaseAnalytics == null) {
            throw new IllegalStateException("FirebaseAnalytics not initialized. Call init() first.");
        }
        // Each map entry becomes a string extra. A null map still sends an empty Bundle.
        Bundle bundle = new Bundle();
        if (parameterList != null) {
            for (Map.Entry<String, String> p : parameterList.entrySet())
                bundle.putString(p.getKey(), p.getValue());
        }
        mFirebaseAnalytics.logEvent(event, bundle);
    }

    public static void init(Context context){
        // Later calls keep the first instance, so the Context passed to any later call is ignored.
        if(mFirebaseAnalytics==null){
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        }
    }

    public static void LogEvent(String event) {
        if (!enableAnalytics) {
            return;
        }
        if (mFirebaseAnalytics == null) {
            throw new IllegalStateException("FirebaseAnalytics not initialized. Call init() first.");
        }
        mFirebaseAnalytics.logEvent(event, null);
    }

    public static void LogEvent(String event, String name, String value) {
        if (!enableAnalytics) {
            return;
        }
        if (mFirebaseAnalytics == null) {
            throw new IllegalStateException("FirebaseAnalytics not initialized. Call init() first.");
        }
        Bundle bundle = new Bundle();
        bundle.putString(name, value);
        mFirebaseAnalytics.logEvent(event, bundle);
    }

    public static void LogEvent(String event, String name, float value) {
        if (!enableAnalytics) {
            return;
        }
        if (mFirebaseAnalytics == null) {
            throw new IllegalStateException("FirebaseAnalytics not initialized. Call init() first.");
        }
        Bundle bundle = new Bundle();
        bundle.putFloat(name, value);
        mFirebaseAnalytics.logEvent(event, bundle);
    }

}
