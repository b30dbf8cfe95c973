// Stand-in for the SafeDK ad-inspection SDK's application hook (not available here): does nothing.
package com.safedk.android.internal;

import android.app.Application;

public class DexBridge {
    public static void appClassOnCreateBefore(Application application) {
    }
}
