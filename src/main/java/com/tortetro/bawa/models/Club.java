/*
 * Holds a club's name and logo, built either directly or from JSON. In JSON, missing name or logo
 * fields become empty strings.
 */
package com.tortetro.bawa.models;

import org.json.JSONObject;

public class Club {
    private String name;
    private String logo;

    public Club(String name, String logo) {
        this.name = name;
        this.logo = logo;
    }

    public static Club convertFromJson(JSONObject json) {
        return new Club(json.optString("name"), json.optString("logo"));
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }
}
