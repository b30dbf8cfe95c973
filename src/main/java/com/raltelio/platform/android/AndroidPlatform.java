/*
 * Reports the installed app's versionName by asking the package manager about the package of
 * MainActivity.instance, which must already be set; a failed package lookup returns a fixed
 * fallback text instead.
 */
package com.raltelio.platform.android;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.raltelio.platform.Platform;

public class AndroidPlatform extends Platform {
    @Override
    public String getVersionName() {
        try {
            PackageInfo packageInfo = MainActivity.instance.getPackageManager().getPackageInfo(
                    MainActivity.instance.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "unknown version";
        }
    }
}
