/*
 * Holds an app offered for download. convertFromJson reads name, package_name and link_download
 * with optString, so a missing field becomes an empty string instead of throwing.
 */
package com.tortetro.bawa.models;

import org.json.JSONObject;

public class AppGame {
    private String name;
    private String packageName;
    private String linkDownload;

    public static AppGame convertFromJson(JSONObject json) {
        AppGame appGame = new AppGame();
        appGame.name = json.optString("name");
        appGame.packageName = json.optString("package_name");
        appGame.linkDownload = json.optString("link_download");
        return appGame;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getLinkDownload() {
        return linkDownload;
    }
}
