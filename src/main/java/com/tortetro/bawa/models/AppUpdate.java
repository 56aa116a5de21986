/*
 * Carries an update notice: the target package, a download link, a version code and whether the
 * update is mandatory. All fields are set once in the constructor and only read afterwards.
 */
package com.tortetro.bawa.models;

public class AppUpdate {
    private int id;
    private String packageName;
    private String linkDownload;
    private int versionCode;
    private boolean mustUpdate;

    /**
     * There are no setters, so an instance cannot change after it is built.
     */
    public AppUpdate(int id, String packageName, String linkDownload, int versionCode, boolean mustUpdate) {
        this.id = id;
        this.packageName = packageName;
        this.linkDownload = linkDownload;
        this.versionCode = versionCode;
        this.mustUpdate = mustUpdate;
    }

    public int getId() {
        return id;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getLinkDownload() {
        return linkDownload;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public boolean isMustUpdate() {
        return mustUpdate;
    }
}
