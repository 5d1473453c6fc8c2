/*
 * Calls go from the fragment to its host: switchFragment takes a fragment type and a bundle, while
 * navigateTo takes a target class, a bundle and an int intentPage.
 */
package com.elrebex.diary.host;

import android.app.Activity;
import android.os.Bundle;

/**
 * An activity that hosts one screen fragment and lets it switch, close or navigate.
 */
public interface FragmentHost
{
    Activity getActivity();

    void switchFragment(int type, Bundle bundle);

    void closeActivity();

    void navigateTo(Class cls, Bundle bundle, int intentPage);
}
