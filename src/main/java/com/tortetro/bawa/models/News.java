/*
 * Holds a news item's id and title from JSON. A missing field reads as 0 or an empty string.
 */
package com.tortetro.bawa.models;

import org.json.JSONObject;

public class News {
    private int id;
    private String title;

    public static News convertFromJson(JSONObject json) {
        News news = new News();
        news.id = json.optInt("id");
        news.title = json.optString("title");
        return news;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
