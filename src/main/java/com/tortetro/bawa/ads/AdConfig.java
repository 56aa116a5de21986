/*
 * Returns the same constant banner ad unit id string on every call.
 */
package com.tortetro.bawa.ads;

public class AdConfig {
    public static String getAdBanner() {
        return "ca-app-pub-0000000000000000/0000000000";
    }
}
