/*
 * Logs an exception at error level under FootballLog's tag, with its stack trace; a null message
 * is logged as the text null.
 */
package com.tortetro.bawa.logs;

import android.util.Log;

public class FootballException {
    public static void showLog(Exception ex) {
        Log.e(FootballLog.TAG, String.valueOf(ex.getMessage()), ex);
    }
}
