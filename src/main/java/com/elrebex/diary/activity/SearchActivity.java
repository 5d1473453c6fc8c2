/*
 * Search screen that switches one container between a suggestion fragment and a result fragment.
 * initViews sets the layout and shows suggestions, search with a non-empty keyword shows results,
 * and a detached result fragment brings the suggestions back. Each fragment is added once; after
 * that it is only shown or hidden, with the other one hidden in the same transaction.
 */
package com.elrebex.diary.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.elrebex.diary.R;
import com.elrebex.diary.fragment.SearchResultFragment;
import com.elrebex.diary.fragment.SearchSuggestFragment;
import com.elrebex.diary.fragment.common.BaseFragment;

/**
 * 搜索页
 */

public class SearchActivity extends BaseFragmentActivity implements View.OnClickListener {
    private SearchSuggestFragment suggestFragment;
    private SearchResultFragment resultFragment;

    @Override
    public void initViews() {
        initContent();
    }

    @Override
    public void initListeners() {

    }

    public void initContent() {
        setContentView(R.layout.activity_search);
        showSuggestFragment();
    }

    @Override
    public void onClick(View v) {

    }

    public void search(String keyword) {
        // Null or empty keywords are ignored, leaving whichever fragment is visible in place.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }

        showSearchResult(keyword);
    }

    public void onFragmentDetached(BaseFragment fragment) {
        if (fragment instanceof SearchResultFragment) {
            showSuggestFragment();
        }
    }

    private void showSearchResult(String keyword) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // The first search passes the keyword through arguments under KEYWORD; later searches
        // reuse the fragment and hand the keyword to setKeyword.
        if (resultFragment == null) {
            resultFragment = new SearchResultFragment();
            Bundle bundle = new Bundle();
            bundle.putString("KEYWORD", keyword);
            resultFragment.setArguments(bundle);
            transaction.add(R.id.fl_container, resultFragment);
        } else {
            transaction.show(resultFragment);
            resultFragment.setKeyword(keyword);
        }
        if (suggestFragment != null) {
            transaction.hide(suggestFragment);
        }
        transaction.commit();
    }

    private void showSuggestFragment() {
        FragmentManager fm = getSupportFragmentManager();
        // The manager may already hold fragments it restored; adopting them keeps a second copy
        // from being added to fl_container.
        if (suggestFragment == null && fm.getFragments() != null) {
            for (Fragment f : fm.getFragments()) {
                if (f instanceof SearchSuggestFragment) {
                    suggestFragment = (SearchSuggestFragment) f;
                } else if (f instanceof SearchResultFragment && resultFragment == null) {
                    resultFragment = (SearchResultFragment) f;
                }
            }
        }
        FragmentTransaction transaction = fm.beginTransaction();
        if (suggestFragment == null) {
            suggestFragment = new SearchSuggestFragment();
            transaction.add(R.id.fl_container, suggestFragment);
        } else {
            transaction.show(suggestFragment);
        }

        // The result fragment is hidden rather than removed, so its state is kept for the next
        // search.
        if (resultFragment != null) {
            transaction.hide(resultFragment);
        }
        transaction.commit();
    }
}
