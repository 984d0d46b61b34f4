/*
 * Forwards info and error messages, tags unchanged, to android.util.Log.
 */
package com.zenmebex.android.util;

/**
 * The app's logging, over android.util.Log.
 */
public final class Log {

    public static void i(String tag, String message) {
        android.util.Log.i(tag, message);
    }

    public static void e(String tag, String message) {
        android.util.Log.e(tag, message);
    }
}
