/*
 * Writes error and debug messages to Android Log under one shared tag.
 */
package com.qq.e.comm.util;

import android.util.Log;

public class GDTLogger {

    public static final String TAG = "ads";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
