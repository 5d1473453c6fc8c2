/*
 * A loading-capable view that owns a ModelListAdapter, exposes its activity and can show an empty
 * state.
 */
package com.elrebex.diary.callback;

import android.app.Activity;

import com.elrebex.diary.adapter.ModelListAdapter;

public interface AdapterHostView extends LoadingView {

    ModelListAdapter getAdapter();

    Activity getActivity();

    void showEmpty();
}
