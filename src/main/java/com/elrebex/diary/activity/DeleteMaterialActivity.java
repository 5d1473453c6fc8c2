/*
 * Hosts one editing fragment chosen from the launching intent's EXTRA_DELETE_TYPE and acts as its
 * FragmentHost, so the fragment can close the activity through closeActivity. initData builds the
 * fragment's arguments, attaches them and adds the fragment to the container. Back presses are
 * routed to that fragment.
 */
package com.elrebex.diary.activity;

import android.app.Activity;
import android.os.Bundle;

import com.elrebex.diary.R;
import com.elrebex.diary.fragment.BaseFragment;
import com.elrebex.diary.fragment.BaseMaterialEditFragment;
import com.elrebex.diary.fragment.DiaryBookEditFragment;
import com.elrebex.diary.host.FragmentHost;

public class DeleteMaterialActivity extends BaseFragmentActivity implements FragmentHost
{
    /**
     * Set once in initData. While it is null, back presses fall through to the default behaviour.
     */
    private BaseFragment fragment;

    @Override
    public void initViews()
    {
        setContentView(R.layout.activity_delete_material);
    }

    @Override
    public void initData()
    {
        // A missing extra yields -1, which takes the default branch. Type 18 selects the diary
        // book editor, which also receives EXTRA_DIARY_BOOK_ID (0 when that extra is absent).
        int editType = getIntent().getIntExtra("EXTRA_DELETE_TYPE", -1);
        Bundle arguments = new Bundle();
        arguments.putInt("EXTRA_DELETE_TYPE", editType);
        if(editType == 18)
        {
            fragment = new DiaryBookEditFragment();
            long diaryBookId = getIntent().getLongExtra("EXTRA_DIARY_BOOK_ID", 0L);
            arguments.putLong("EXTRA_DIARY_BOOK_ID", diaryBookId);
        }
        else
        {
            fragment = new BaseMaterialEditFragment();
        }

        // The arguments are attached before the fragment is added to the container.
        fragment.setFragmentArgs(arguments);
        addFragment(R.id.fl_fragment_container, fragment);
    }

    @Override
    public Activity getActivity()
    {
        return this;
    }

    @Override
    public void switchFragment(int type, Bundle bundle)
    {

    }

    @Override
    public void closeActivity()
    {
        finish();
    }

    @Override
    public void navigateTo(Class cls, Bundle bundle, int intentPage)
    {

    }

    @Override
    public void onBackPressed()
    {
        // Once the fragment exists, back alone never finishes the activity. The fragment decides,
        // and it can call closeActivity.
        if(fragment != null)
        {
            fragment.onBackPressed();
        }
        else
        {
            super.onBackPressed();
        }
    }
}
