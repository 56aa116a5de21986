/*
 * Holds a country's id and name from JSON. A missing or non-numeric id reads as 0, and a missing
 * name reads as an empty string.
 */
package com.tortetro.bawa.models;

import org.json.JSONObject;

public class Country {
    private int id;
    private String name;

    public static Country convertFromJson(JSONObject json) {
        Country country = new Country();
        country.id = json.optInt("id");
        country.name = json.optString("name");
        return country;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
