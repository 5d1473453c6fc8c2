/*
 * Contract for the game page view: lifecycle hooks, URL loading, back navigation, reload, cache
 * clearing and access to the backing Android view, which the reflection helper in this package
 * fulfils by wrapping a view.
 */
package com.cmcm.cmgame.core;

import android.view.View;

import com.cmcm.cmgame.activity.H5GameActivity;

public interface GameWebView {

    void onDestroy();

    void clearCache();

    void attachActivity(H5GameActivity activity);

    void setVisibility(int visibility);

    View getView();

    void goBack();

    void reload();

    boolean isLoaded();

    void loadUrl(String url);

    void setGameUrl(String url);

    void onResume();

    void onPause();
}
