/*
 * Describes one playable source for a match: a display name, a link, a direct-link flag, and the
 * replace, text and split strings that Controller.getLinkLive takes with it. Every string field
 * uses optString, so a missing field is an empty string. ControllerTest shows that a direct link
 * with no char_replace comes back from getLinkLive unchanged.
 */
package com.tortetro.bawa.models;

import org.json.JSONObject;

public class LinkMatch {
    private String name;
    private String link;
    private boolean directLink;
    private String charReplace;
    private String charWithReplace;
    private String textGet;
    private String charSplit;

    public static LinkMatch convertFromJson(JSONObject json) {
        LinkMatch linkMatch = new LinkMatch();
        linkMatch.name = json.optString("name");
        linkMatch.link = json.optString("link");
        // Only the number 1 marks a direct link; 0, a missing field or any other number gives
        // false.
        linkMatch.directLink = json.optInt("direct_link") == 1;
        linkMatch.charReplace = json.optString("char_replace");
        linkMatch.charWithReplace = json.optString("char_with_replace");
        linkMatch.textGet = json.optString("text_get");
        linkMatch.charSplit = json.optString("char_split");
        return linkMatch;
    }

    public String getName() {
        return name;
    }

    public String getLink() {
        return link;
    }

    public boolean isDirectLink() {
        return directLink;
    }

    public String getCharReplace() {
        return charReplace;
    }

    public String getCharWithReplace() {
        return charWithReplace;
    }

    public String getTextGet() {
        return textGet;
    }

    public String getCharSplit() {
        return charSplit;
    }
}
