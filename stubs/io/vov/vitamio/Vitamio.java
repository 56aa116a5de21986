package io.vov.vitamio;

import android.content.Context;

/**
 * Stand-in for the Vitamio player's set-up: there are no native libraries to load.
 */
public class Vitamio {
    public static boolean isInitialized(Context context) {
        return true;
    }
}
