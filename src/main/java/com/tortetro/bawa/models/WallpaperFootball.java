/*
 * Describes a wallpaper by name and two image fields, image and image_1. It converts from JSON,
 * and to and from a Bundle, so StartScreen can hand it to WallpaperDetailActivity as an Intent
 * extra. The Bundle keys equal the JSON keys. convertFromBundle returns null when the bundle is
 * null.
 */
package com.tortetro.bawa.models;

import android.os.Bundle;

import org.json.JSONObject;

public class WallpaperFootball {
    private String name;
    private String image;
    private String image_1;

    public WallpaperFootball(String name, String image, String image_1) {
        this.name = name;
        this.image = image;
        this.image_1 = image_1;
    }

    public static WallpaperFootball convertFromJson(JSONObject json) {
        return new WallpaperFootball(json.optString("name"), json.optString("image"), json.optString("image_1"));
    }

    public static WallpaperFootball convertFromBundle(Bundle bundle) {
        if (bundle == null) return null;
        return new WallpaperFootball(bundle.getString("name"), bundle.getString("image"), bundle.getString("image_1"));
    }

    public Bundle convertToBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putString("image", image);
        bundle.putString("image_1", image_1);
        return bundle;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getImage_1() {
        return image_1;
    }
}
