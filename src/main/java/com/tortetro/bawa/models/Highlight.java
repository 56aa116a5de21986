/*
 * Holds a highlight's id, title and view count from JSON. ControllerTest reads the count before
 * and after updateViewHighlight and expects it to rise from 10 to 11.
 */
package com.tortetro.bawa.models;

import org.json.JSONObject;

public class Highlight {
    private int id;
    private String title;
    private int views;

    public static Highlight convertFromJson(JSONObject json) {
        Highlight highlight = new Highlight();
        highlight.id = json.optInt("id");
        highlight.title = json.optString("title");
        highlight.views = json.optInt("views");
        return highlight;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getViews() {
        return views;
    }
}
