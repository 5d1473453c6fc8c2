/*
 * Drawer panel showing a diary book's header (cover, title, count) above a catalog ListView. The
 * inner adapter reads mDiaryCatalogs directly, so setDiaryList only swaps the reference and
 * re-notifies. setCurrentPage maps a page position onto the catalog row to highlight, stored in
 * mCurrentIndex, which getView compares against each row.
 */
package com.elrebex.diary.ui.diarybook;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrebex.diary.R;
import com.elrebex.diary.adapter.holder.DiaryBookCatalogViewHolder;
import com.elrebex.m_common.GlideUtils;
import com.elrebex.m_model.model.DiaryBookCatalogModel;
import com.elrebex.m_model.model.diarybook.DiaryBookModel;

import java.util.List;

public class DiaryBookNavigationView extends FrameLayout
{
    @BindView(R.id.iv_diary_book_cover)
    ImageView mIvDiaryBookCover;
    @BindView(R.id.tv_diary_book_name)
    TextView mTvDiaryBookName;
    @BindView(R.id.tv_diary_book_count)
    TextView mTvDiaryCount;
    @BindView(R.id.lv_diary_catalog)
    ListView mLvDiaryBookCatalog;

    private DiaryBookModel mDiaryBookModel;
    private List<DiaryBookCatalogModel> mDiaryCatalogs;
    private DiaryBookCatalogAdapter mCatalogAdapter;

    /**
     * Highlighted catalog row; it can become -1, in which case no row is highlighted.
     */
    private int mCurrentIndex = 0;

    public DiaryBookNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.include_layout_drawer_diary_book, this);
        ButterKnife.bind(this);

        mCatalogAdapter = new DiaryBookCatalogAdapter();
        mLvDiaryBookCatalog.setAdapter(mCatalogAdapter);
    }

    public void refreshCatalog() {
        mCatalogAdapter.notifyDataSetChanged();
    }

    /**
     * Scans in list order and stops at the first entry whose index exceeds position, selecting the
     * row before it; if none exceeds it, the last row is selected. For indexes 0, 5, 9: position 7
     * gives row 1, and position 12 gives row 2. A position below the first index gives -1. An
     * empty list leaves mCurrentIndex unchanged.
     */
    public void setCurrentPage(int position) {
        if (mDiaryCatalogs == null) {
            return;
        }

        for (int i = 0; i < mDiaryCatalogs.size(); i++) {
            if (position < mDiaryCatalogs.get(i).getIndex()) {
                mCurrentIndex = i - 1;
                break;
            } else if (i == mDiaryCatalogs.size() - 1) {
                mCurrentIndex = i;
            }
        }

        mCatalogAdapter.notifyDataSetChanged();
    }

    public void setDiaryBookModel(DiaryBookModel diaryBookModel) {
        mDiaryBookModel = diaryBookModel;
        if (mDiaryBookModel == null) {
            return;
        }

        // Glide is tied to this view rather than a context.
        GlideUtils.getRequestManager(DiaryBookNavigationView.this).load(mDiaryBookModel.getDiaryBookCover()).into(mIvDiaryBookCover);
        mTvDiaryBookName.setText(mDiaryBookModel.getDiaryBookTitle());
        // %s formats the count whatever its numeric type, inserting it into the label.
        mTvDiaryCount.setText(String.format("共  %s  篇", mDiaryBookModel.getDiaryCount()));
    }

    public void setDiaryList(List<DiaryBookCatalogModel> diaryList) {
        mDiaryCatalogs = diaryList;
        mCatalogAdapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mLvDiaryBookCatalog.setOnItemClickListener(listener);
    }

    private class DiaryBookCatalogAdapter extends BaseAdapter
    {
        @Override
        public int getCount() {
            // A null catalog yields zero rows, so the adapter is safe before setDiaryList is
            // called.
            return mDiaryCatalogs == null ? 0 : mDiaryCatalogs.size();
        }

        @Override
        public Object getItem(int position) {
            return mDiaryCatalogs == null ? null : mDiaryCatalogs.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so row ids cannot distinguish entries.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DiaryBookCatalogViewHolder viewHolder;
            // Recycled rows keep their holder in the tag, so inflation and lookups happen only for
            // new rows.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_diary_book_catalog, parent, false);
                viewHolder = new DiaryBookCatalogViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (DiaryBookCatalogViewHolder)convertView.getTag();
            }

            // The selection is set on every bind because a recycled row may carry a stale
            // highlight.
            viewHolder.setSelected(position == mCurrentIndex);
            viewHolder.setupView(mDiaryCatalogs.get(position), position);
            return convertView;
        }
    }
}
