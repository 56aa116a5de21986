/*
 * Holds a season's id and name parsed from JSON. A missing id reads as 0 and a missing name as an
 * empty string.
 */
package com.tortetro.bawa.models;

import org.json.JSONObject;

public class Season {
    private int id;
    private String name;

    public static Season convertFromJson(JSONObject json) {
        Season season = new Season();
        season.id = json.optInt("id");
        season.name = json.optString("name");
        return season;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
