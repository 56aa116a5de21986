/*
 * Stand-in for the Vitamio player's set-up: there are no native libraries to load.
 */
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {
    /**
     * Always true here; Vitamio answers false until its native libraries are in place.
     */
    public static boolean isInitialized(Context context) {
        return true;
    }
}
