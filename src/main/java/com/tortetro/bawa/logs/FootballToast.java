/*
 * Shows a message briefly as a short toast from the given context.
 */
package com.tortetro.bawa.logs;

import android.content.Context;
import android.widget.Toast;

public class FootballToast {
    public static void showShort(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
