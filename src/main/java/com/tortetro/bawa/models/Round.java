/*
 * Holds a round's id and name parsed from JSON. Missing fields default to 0 and an empty string.
 */
package com.tortetro.bawa.models;

import org.json.JSONObject;

public class Round {
    private int id;
    private String name;

    public static Round convertFromJson(JSONObject json) {
        Round round = new Round();
        round.id = json.optInt("id");
        round.name = json.optString("name");
        return round;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
