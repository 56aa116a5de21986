/*
 * Sends debug messages to logcat under the shared tag Football, which the tests filter on.
 */
package com.tortetro.bawa.logs;

import android.util.Log;

public class FootballLog {
    public static final String TAG = "Football";

    public static void d(String message) {
        Log.d(TAG, message);
    }
}
