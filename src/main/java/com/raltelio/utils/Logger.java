/*
 * Static front for libGDX logging: each public overload fixes a level and, when no tag is given,
 * the tag "GdxLog", then hands off to one private method that applies the enabled switch and null
 * defaults and routes ERROR to Gdx.app.error, WARN and INFO to Gdx.app.log, and TRACE to
 * Gdx.app.debug. No public overload uses DEBUG.
 */
package com.raltelio.utils;

import com.badlogic.gdx.Gdx;

public class Logger {
    /**
     * When false, every call returns before touching Gdx.app.
     */
    public static boolean enabled = true;

    public enum LogLevel {
        TRACE,
        DEBUG,
        INFO,
        WARN,
        ERROR
    }

    public static void trace(String tag, String message) {
        log(LogLevel.TRACE, tag, message,null);
    }

    public static void err(String tag, String message) {
        log(LogLevel.ERROR, tag, message,null);
    }

    public static void warn(String tag, String message, Exception exception) {
        log(LogLevel.WARN, tag, message,exception);
    }

    public static void log(String tag, String message) {
        log(LogLevel.INFO, tag, message,null);
    }

    public static void trace(String message) {
        log(LogLevel.TRACE, "GdxLog", message,null);
    }

    public static void err(String message, Exception exception) {
        log(LogLevel.ERROR, "GdxLog", message,exception);
    }

    public static void warn(String message, Exception exception) {
        log(LogLevel.WARN, "GdxLog", message,exception);
    }

    public static void log(String message) {
        log(LogLevel.INFO, "GdxLog", message,null);
    }

    public static void err(String tag, String message, Exception exception) {
        log(LogLevel.ERROR, tag, message,exception);
    }


    private static void log(LogLevel level, String tag,String message,Throwable tr) {
        if (!enabled) return;
        // Null tag and message are replaced so the Gdx.app calls always get strings.
        if (tag == null) tag = "NullTag";
        if (message == null) message = "";

        switch (level) {
            case ERROR:
                if(tr != null){
                    Gdx.app.error(tag,message,tr);
                }else{
                    Gdx.app.error(tag, message);
                }

                break;
            case WARN:
                if(tr != null){
                    // Warnings share the info channel, told apart only by the "!!! " prefix.
                    Gdx.app.log(tag, "!!! " + message,tr);
                }else{
                    Gdx.app.log(tag, "!!! " + message);
                }

                break;
            case INFO:
                if(tr != null){
                    Gdx.app.log(tag,message,tr);
                }else{
                    Gdx.app.log(tag, message);
                }

                break;
            case DEBUG:
            // Gdx.app.debug output shows only when the application log level is set to debug, so
            // trace lines are hidden at libGDX's default level.
            case TRACE:
                if(tr != null){
                    Gdx.app.debug(tag,message,tr);
                }else{
                    Gdx.app.debug(tag, message);
                }

                break;
        }
    }
}
