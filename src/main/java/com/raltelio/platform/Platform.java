/*
 * Lazily creates one shared Platform for the running libGDX app; only the Android app type
 * produces an instance, so getInstance returns null on any other backend.
 */
package com.raltelio.platform;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.raltelio.platform.android.AndroidPlatform;

public abstract class Platform {
    private static Platform platform = null;

    public static Platform getInstance() {
        if (platform == null) {
            if (Gdx.app.getType() == Application.ApplicationType.Android) {
                platform = new AndroidPlatform();
            }
        }

        return platform;
    }

    public abstract String getVersionName();
}
