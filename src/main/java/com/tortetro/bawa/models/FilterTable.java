/*
 * Holds the id and name of a table filter parsed from JSON. Missing fields default to 0 and an
 * empty string.
 */
package com.tortetro.bawa.models;

import org.json.JSONObject;

public class FilterTable {
    private int id;
    private String name;

    public static FilterTable convertFromJson(JSONObject json) {
        FilterTable filterTable = new FilterTable();
        filterTable.id = json.optInt("id");
        filterTable.name = json.optString("name");
        return filterTable;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
