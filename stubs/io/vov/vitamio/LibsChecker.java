/*
 * Stand-in for the Vitamio video player's native-library check (the player can't be had here;
 * the stand-in plays through the platform's media player, which is always present).
 */
package io.vov.vitamio;

import android.app.Activity;

public class LibsChecker {

    public static boolean checkVitamioLibs(Activity activity) {
        return true;
    }
}
