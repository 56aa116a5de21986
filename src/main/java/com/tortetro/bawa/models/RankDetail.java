/*
 * Holds one table row's name and point count from JSON. A missing point count reads as 0.
 * ControllerTest expects 30 points in the first row.
 */
package com.tortetro.bawa.models;

import org.json.JSONObject;

public class RankDetail {
    private String name;
    private int point;

    public static RankDetail convertFromJson(JSONObject json) {
        RankDetail rankDetail = new RankDetail();
        rankDetail.name = json.optString("name");
        rankDetail.point = json.optInt("point");
        return rankDetail;
    }

    public String getName() {
        return name;
    }

    public int getPoint() {
        return point;
    }
}
