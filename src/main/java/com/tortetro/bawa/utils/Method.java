/*
 * Lists one request kind per constant. Because the server receives a constant's name, renaming one
 * changes the request on the wire, while reordering does not.
 */
package com.tortetro.bawa.utils;

/**
 * The "method" values Controller posts; the server sees each constant's name.
 */
public enum Method {
    GET_HOME_MAIN,
    GET_LIST_NEWS,
    GET_CONTENT_NEWS,
    GET_LIST_MATCH,
    GET_MATCH_DETAIL,
    GET_LIST_COUNTRY,
    GET_LIST_TOURNAMENT,
    GET_LIST_SEASON,
    GET_LIST_ROUND,
    GET_LIST_FIXTURES_MATCH,
    GET_FILTER_TABLES,
    GET_LIST_TABLES,
    GET_LIST_HIGHLIGHT,
    UPDATE_VIEW_HIGHLIGHT,
    CHECK_ADS,
    GET_LIST_COMMENT,
    SEND_COMMENT,
    CHECK_UPDATE
}
