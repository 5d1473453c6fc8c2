/*
 * Receives named material events and debug or warning messages, each with optional extra values.
 */
package com.elrebex.diary.ui.material;

public interface MaterialEventCallback {
    void logMaterialEvent(String action, Object...params);
    void logDebug(String log, Object...params);
    void logWarning(String log, Object...params);
}
