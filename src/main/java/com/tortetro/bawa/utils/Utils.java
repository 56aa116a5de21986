/*
 * Both arguments are ignored. TestServer.start sets the property to the server address plus a
 * slash, and ControllerTest clears it.
 */
package com.tortetro.bawa.utils;

public class Utils {
    /**
     * Stands in for the decoder of Controller's hidden strings, which decodes nothing: every call
     * gets the server address that the "bawa.server" system property sets, or null when it is
     * unset, so the calls fail as they do offline.
     */
    public static String decode(String key, String data) {
        return System.getProperty("bawa.server");
    }
}
