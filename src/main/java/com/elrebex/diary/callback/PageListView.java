/*
 * A paged list component that a host drives directly: it takes item and material listeners, shows
 * a load-more state, exposes its root view, reports whether it is empty, shows or hides content
 * and must be told when it is destroyed.
 */
package com.elrebex.diary.callback;

import android.view.View;

import com.elrebex.diary.adapter.ModelListAdapter;
import com.elrebex.diary.ui.material.MaterialEventCallback;

public interface PageListView {

    void setItemEventListener(ModelListAdapter.OnItemEventListener listener);

    void setMaterialListener(MaterialEventCallback materialListener);

    void showLoadingMore();

    View getView();

    boolean isEmpty();

    void showContent();

    void hideContent();

    void onDestroy();
}
