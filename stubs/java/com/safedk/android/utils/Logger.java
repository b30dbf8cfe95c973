// Stand-in for the SafeDK ad-inspection SDK's logger (not available here): passes the line to Android's log.
package com.safedk.android.utils;

import android.util.Log;

public class Logger {
    public static void d(String msg) {
        Log.d("SafeDK", msg);
    }
}
