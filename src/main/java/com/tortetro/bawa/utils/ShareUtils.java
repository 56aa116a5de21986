/*
 * Keeps the commenter's name in a private SharedPreferences file named after the package. apply
 * writes it asynchronously, and an unset name reads as an empty string. ControllerTest sees
 * sendComment store the name here.
 */
package com.tortetro.bawa.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class ShareUtils {
    private static final String KEY_NAME_COMMENT = "name_comment";
    private SharedPreferences sharedPreferences;

    public ShareUtils(Context context) {
        sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public void setNameComment(String name) {
        sharedPreferences.edit().putString(KEY_NAME_COMMENT, name).apply();
    }

    public String getNameComment() {
        return sharedPreferences.getString(KEY_NAME_COMMENT, "");
    }
}
