/*
 * Holds a tournament's id and name parsed from JSON. Missing fields default to 0 and an empty
 * string, never an exception.
 */
package com.tortetro.bawa.models;

import org.json.JSONObject;

public class Tournament {
    private int id;
    private String name;

    public static Tournament convertFromJson(JSONObject json) {
        Tournament tournament = new Tournament();
        tournament.id = json.optInt("id");
        tournament.name = json.optString("name");
        return tournament;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
