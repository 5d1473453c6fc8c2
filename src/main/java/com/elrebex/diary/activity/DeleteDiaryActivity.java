/*
 * Embeds a DiaryBookDiaryPager for the book and lets the pager's MaterialEventCallback reports
 * drive the screen. A DELETE_DIARY warning opens the progress dialog. A DELETE_DIARY event closes
 * it, marks the book changed and reloads the list. A DELETE_DIARY debug report closes it with a
 * failure toast. Confirm calls the pager's onMaterialItemClick with this screen as the callback.
 */
package com.elrebex.diary.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrebex.diary.R;
import com.elrebex.diary.ui.diarybook.DiaryBookDiaryPager;
import com.elrebex.diary.ui.material.MaterialEventCallback;
import com.elrebex.m_common.util.ToastUtil;
import com.elrebex.m_model.model.diarybook.DiaryBookModel;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * Lists the diaries of the book in EXTRA_DIARY_BOOK_MODEL with check marks and deletes the checked
 * ones. A successful delete is reported to the caller with EXTRA_REFRESH_CURRENT_DIARY_BOOK.
 */
public class DeleteDiaryActivity extends BaseActivity implements MaterialEventCallback
{
    @BindView(R.id.container)
    LinearLayout mContainer;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_confirm)
    TextView mTvConfirm;
    @BindView(R.id.tv_recycle_bin)
    TextView mTvRecycleBin;

    private DiaryBookDiaryPager diaryPager;

    /**
     * Set by the first successful delete and never cleared, so a later failure still reports a
     * change.
     */
    private boolean deleted;

    @Override
    public void initViews()
    {
        setContentView(R.layout.activity_delete_diary);
        ButterKnife.bind(this);
    }

    @Override
    public void initData()
    {
        // Without a book there is nothing to list; finishing here leaves diaryPager null, which
        // confirm and onDestroy both check.
        DiaryBookModel diaryBook = (DiaryBookModel) getIntent().getSerializableExtra("EXTRA_DIARY_BOOK_MODEL");
        if (diaryBook == null)
        {
            finish();
            return;
        }
        mTvTitle.setText(diaryBook.getTypeName());

        // The drag-enabled pager puts its adapter in edit mode, so every diary shows a check mark.
        diaryPager = new DiaryBookDiaryPager(this, true);
        diaryPager.setCategory(diaryBook);
        mContainer.addView(diaryPager.getView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        diaryPager.refreshData();
    }

    @OnClick(R.id.tv_confirm)
    void confirmClicked()
    {
        if (diaryPager != null)
        {
            diaryPager.onMaterialItemClick(this);
        }
    }

    @OnClick(R.id.tv_recycle_bin)
    void clickRecycleBin()
    {
        startActivity(new Intent(this, RecycleBinActivity.class));
    }

    void backClicked()
    {
        onBackPressed();
    }

    @Override
    public void onBackPressed()
    {
        // The result is always RESULT_OK; the extra tells the caller whether to reload the book,
        // and it is false when nothing was deleted.
        Intent data = new Intent();
        data.putExtra("EXTRA_REFRESH_CURRENT_DIARY_BOOK", deleted);
        setResult(Activity.RESULT_OK, data);
        super.onBackPressed();
    }

    @Override
    public void logMaterialEvent(String action, Object... params)
    {
        if ("DELETE_DIARY".equals(action))
        {
            dismissMessageDialog();
            deleted = true;
            ToastUtil.show("删除成功");
            // Reloads the list so the deleted diaries drop out of it.
            diaryPager.refreshData();
        }
    }

    @Override
    public void logDebug(String log, Object... params)
    {
        if ("DELETE_DIARY".equals(log))
        {
            dismissMessageDialog();
            ToastUtil.show("删除失败");
        }
    }

    @Override
    public void logWarning(String log, Object... params)
    {
        // NONE_SELECTED_DIARY means confirm was pressed with nothing checked; no dialog opens in
        // that case.
        if ("NONE_SELECTED_DIARY".equals(log))
        {
            ToastUtil.show("请选择要删除的日记");
        }
        else if ("DELETE_DIARY".equals(log))
        {
            showMessageDialog("删除中...");
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (diaryPager != null)
        {
            diaryPager.onDestroy();
        }
    }
}
