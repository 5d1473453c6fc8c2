/*
 * Reads the stored "in_gods_vision" flag, falling back to whether the game config is initialized.
 */
package com.cmcm.cmgame.core;

public class GodsVisionHelper {

    public static boolean isGodsVisionEnabled() {
        return PrefsHelper.getBoolean("in_gods_vision", GameConfig.isInitialized());
    }
}
