/*
 * Shows a two-column grid of function titles taken from string resources. initViews must run first
 * because it binds mRvFunction. initData then gives the grid its layout manager, adapter and
 * spacing. The adapter reads functionTitles, so the list is filled before the adapter is attached.
 */
package com.elrebex.diary.activity;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrebex.diary.R;
import com.elrebex.diary.util.ToolbarUtils;
import com.elrebex.m_common.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class TreasureActivity extends BaseActivity
{
    @BindView(R.id.recyclerview_function)
    RecyclerView mRvFunction;

    /**
     * Backs the grid; its size is the adapter's item count.
     */
    private List<String> functionTitles;

    @Override
    public void initData()
    {
        // Three titles, so the two-column grid shows two rows, with a single cell in the second
        // row.
        functionTitles = new ArrayList<String>(){{
            add(getString(2131624187));
            add(getString(2131624061));
            add(getString(2131624002));
        }};

        mRvFunction.setLayoutManager(new GridLayoutManager(this, 2));
        mRvFunction.setAdapter(new FunctionAdapter());
        mRvFunction.addItemDecoration(new RecyclerView.ItemDecoration()
        {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
            {
                // Each cell gets 4.5 dp on the left and right and 7 dp at the top and bottom, so
                // neighbouring cells end up 9 dp apart across and 14 dp apart down.
                outRect.set(DensityUtil.dpToPx(4.5f), DensityUtil.dpToPx(7f), DensityUtil.dpToPx(4.5f), DensityUtil.dpToPx(7f));
            }
        });
    }

    @Override
    public void initViews()
    {
        setContentView(R.layout.activity_treasure);
        ButterKnife.bind(this);
        ToolbarUtils.setTitle(this, getString(2131624278));
    }

    class FunctionAdapter extends RecyclerView.Adapter<FunctionAdapter.FunctionHolder>
    {
        @Override
        public void onBindViewHolder(FunctionHolder holder, int position)
        {
            holder.mTvTitle.setText(functionTitles.get(position));
        }

        @Override
        public FunctionHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            return new FunctionHolder(LayoutInflater.from(TreasureActivity.this).inflate(R.layout.item_teasure_function, null));
        }

        @Override
        public int getItemCount()
        {
            return functionTitles.size();
        }

        class FunctionHolder extends RecyclerView.ViewHolder
        {
            @BindView(R.id.textView_title)
            TextView mTvTitle;

            /**
             * The holder binds its title field against its own item view rather than the activity.
             */
            public FunctionHolder(View itemView)
            {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
