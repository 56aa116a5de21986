/*
 * Describes a match as an id plus two clubs. It converts to and from JSON, and to and from a
 * Bundle so it can travel as an Intent extra. The five Bundle keys written by convertToBundle are
 * exactly the ones convertFromBundle reads, so the two must change together.
 */
package com.tortetro.bawa.models;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class Match {
    private int id;
    private Club clubOne;
    private Club clubTwo;

    public Match(int id, Club clubOne, Club clubTwo) {
        this.id = id;
        this.clubOne = clubOne;
        this.clubTwo = clubTwo;
    }

    /**
     * Unlike most models here, it uses getInt and getJSONObject, so a missing id or club object
     * throws JSONException instead of defaulting.
     */
    public static Match convertFromJson(JSONObject json) throws JSONException {
        return new Match(json.getInt("id"),
                Club.convertFromJson(json.getJSONObject("club_one")),
                Club.convertFromJson(json.getJSONObject("club_two")));
    }

    public static Match convertFromBundle(Bundle bundle) {
        // A bundle that is absent from the Intent arrives here as null and yields null.
        if (bundle == null) return null;
        return new Match(bundle.getInt("id"),
                new Club(bundle.getString("club_one_name"), bundle.getString("club_one_logo")),
                new Club(bundle.getString("club_two_name"), bundle.getString("club_two_logo")));
    }

    public Bundle convertToBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        bundle.putString("club_one_name", clubOne.getName());
        bundle.putString("club_one_logo", clubOne.getLogo());
        bundle.putString("club_two_name", clubTwo.getName());
        bundle.putString("club_two_logo", clubTwo.getLogo());
        return bundle;
    }

    public int getId() {
        return id;
    }

    public Club getClubOne() {
        return clubOne;
    }

    public Club getClubTwo() {
        return clubTwo;
    }
}
