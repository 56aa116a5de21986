/*
 * Holds one comment's author name and text from JSON, with empty strings for missing fields.
 * ControllerTest reads a sent comment back through getContent.
 */
package com.tortetro.bawa.models;

import org.json.JSONObject;

public class NewsComment {
    private String name;
    private String content;

    public static NewsComment convertFromJson(JSONObject json) {
        NewsComment newsComment = new NewsComment();
        newsComment.name = json.optString("name");
        newsComment.content = json.optString("content");
        return newsComment;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }
}
