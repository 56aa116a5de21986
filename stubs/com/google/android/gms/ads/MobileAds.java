/*
 * Stand-in for Google Mobile Ads' set-up; there is no ad service to reach.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /**
     * Ignores both arguments; Google Mobile Ads starts its SDK with the given app id.
     */
    public static void initialize(Context context, String applicationCode) {
    }
}
