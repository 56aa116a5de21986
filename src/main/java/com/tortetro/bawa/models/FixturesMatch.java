/*
 * Holds a fixture's id and name parsed from JSON. A missing id reads as 0 and a missing name as an
 * empty string.
 */
package com.tortetro.bawa.models;

import org.json.JSONObject;

public class FixturesMatch {
    private int id;
    private String name;

    public static FixturesMatch convertFromJson(JSONObject json) {
        FixturesMatch fixturesMatch = new FixturesMatch();
        fixturesMatch.id = json.optInt("id");
        fixturesMatch.name = json.optString("name");
        return fixturesMatch;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
