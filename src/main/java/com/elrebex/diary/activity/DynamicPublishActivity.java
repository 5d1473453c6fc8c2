/*
 * Lets the user write a text post with photos for the topic in EXTRA_TOPIC_ID and publish it. The
 * presenter owns the photo item list, which the grid adapter shows. The presenter also handles
 * photo picking, item events, activity results and publishing, and this activity relays those
 * calls to it. Photos reorder by long-press drag, but nothing can be dropped on the last position.
 * When showEmpty is called the activity closes with RESULT_OK.
 */
package com.elrebex.diary.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrebex.diary.R;
import com.elrebex.diary.adapter.ModelListAdapter;
import com.elrebex.diary.callback.AdapterHostView;
import com.elrebex.diary.presenter.DynamicPublishPresenter;
import com.elrebex.diary.util.ByteLengthInputFilter;
import com.elrebex.diary.util.ItemDragCallback;
import com.elrebex.diary.util.LastItemNoSwipeCallback;
import com.elrebex.diary.util.RecyclerViewSpacing;
import com.elrebex.m_common.util.ToastUtil;
import com.elrebex.m_model.model.IModel;

import java.util.List;

public class DynamicPublishActivity extends BaseActivity implements ModelListAdapter.OnItemEventListener, AdapterHostView
{
    @BindView(R.id.rv_photo)
    RecyclerView mRvPhoto;
    @BindView(R.id.et_dynamic_content)
    EditText mEtContent;
    @BindView(R.id.tv_text_count)
    TextView mTvTextCount;
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    private ModelListAdapter photoAdapter;
    private DynamicPublishPresenter presenter;

    @Override
    public void initViews()
    {
        setContentView(R.layout.activity_dynamic_publish);
        ButterKnife.bind(this);

        // A missing topic id reads as 0 and is passed to the presenter as is. The title changes
        // only when EXTRA_DETAIL_TITLE is non-empty.
        long topicId = getIntent().getLongExtra("EXTRA_TOPIC_ID", 0L);
        String detailTittle = getIntent().getStringExtra("EXTRA_DETAIL_TITLE");
        if(!TextUtils.isEmpty(detailTittle))
        {
            mTvTitle.setText(detailTittle);
        }

        //初始化数据
        presenter = new DynamicPublishPresenter(this, topicId);
        // onMove edits the list returned by presenter.getItems() and then notifies this adapter.
        photoAdapter = new ModelListAdapter(presenter.getItems());
        //初始化列表
        mRvPhoto.setLayoutManager(new GridLayoutManager(this, 3));
        mRvPhoto.setAdapter(photoAdapter);

        photoAdapter.setItemEventListener(this);

        RecyclerViewSpacing.applySmallSpacing(mRvPhoto);
        //初始化拖动排序
        initDragSort();

        mEtContent.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // The counter shows characters typed against 200, while input is limited by a
                // ByteLengthInputFilter built with 400.
                mTvTextCount.setText(String.format("%s/%s", s.length(), 200));
            }
        });
        mEtContent.setFilters(new InputFilter[]{new ByteLengthInputFilter(400)});
    }

    private void initDragSort()
    {
        ItemDragCallback itemDragCallback = new LastItemNoSwipeCallback()
        {
            private ValueAnimator dragAnimator;

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target)
            {
                List<IModel> itemList = presenter.getItems();
                // With no list, every move is refused.
                if(itemList == null)
                {
                    return false;
                }

                //最后一项不能作为拖动目标
                if(target.getAdapterPosition() == itemList.size() - 1)
                {
                    return false;
                }

                int from = source.getAdapterPosition();
                int to = target.getAdapterPosition();
                // Moves that reach past the end of the list are refused.
                if(Math.max(from, to) >= itemList.size())
                {
                    return false;
                }

                // Moves by removing and reinserting. Moving index 0 to 2 in [A, B, C, last] gives
                // [B, C, A, last], and the adapter is told of one move.
                IModel model = itemList.get(from);
                itemList.remove(from);
                itemList.add(to, model);
                photoAdapter.notifyItemMoved(from, to);
                return true;
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState)
            {
                super.onSelectedChanged(viewHolder, actionState);
                // At drag start the cell is scaled to 1.1 at once, and an animator from 1.0 to 1.1
                // over 100 ms is also run. The animator is kept so clearView can cancel it.
                if(actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null)
                {
                    //拖动动画
                    viewHolder.itemView.setScaleX(1.1f);
                    viewHolder.itemView.setScaleY(1.1f);

                    ValueAnimator valueAnimator = ValueAnimator.ofFloat(1.0f, 1.1f);
                    valueAnimator.setDuration(100);
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
                    {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation)
                        {
                            viewHolder.itemView.setScaleX((Float)animation.getAnimatedValue());
                            viewHolder.itemView.setScaleY((Float)animation.getAnimatedValue());
                        }
                    });
                    valueAnimator.start();
                    dragAnimator = valueAnimator;
                }
                else if(actionState == ItemTouchHelper.ACTION_STATE_IDLE)
                {
                    // When the gesture ends, the whole grid is rebound.
                    photoAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder)
            {
                // Cancels any drag animator still running and restores normal scale, so the
                // recycled view does not keep the enlarged size.
                super.clearView(recyclerView, viewHolder);
                if(dragAnimator != null)
                {
                    dragAnimator.cancel();
                    dragAnimator = null;
                }
                viewHolder.itemView.setScaleX(1.0f);
                viewHolder.itemView.setScaleY(1.0f);
            }
        };

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragCallback);
        itemTouchHelper.attachToRecyclerView(mRvPhoto);
        // Drag starts on long press.
        itemDragCallback.setLongPressDragEnabled(true);
    }

    @OnClick(R.id.btn_photo_pick)
    void clickPhotoPick()
    {
        presenter.openPhotoPicker();
    }

    @OnClick(R.id.tv_publish)
    void clickPublish()
    {
        String text = mEtContent.getText().toString();
        // The text is passed to the presenter unchanged.
        presenter.publish(text);
    }

    @OnClick(R.id.btn_back)
    void clickBack()
    {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its request code, is handed to the presenter.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onItemEventNotify(String action, View item, IModel model, int index)
    {
        // All item events, whatever the action, go to the presenter.
        presenter.onItemClick(action, item, model, index);
    }

    @Override
    public void showLoading(String message)
    {
        showMessageDialog(message);
    }

    @Override
    public void showEmpty()
    {
        // Shows a toast, sets RESULT_OK and finishes.
        ToastUtil.showShortToast("发布成功");
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void hideLoading()
    {
        dismissMessageDialog();
    }

    @Override
    public Activity getActivity()
    {
        return DynamicPublishActivity.this;
    }

    @Override
    public ModelListAdapter getAdapter()
    {
        return photoAdapter;
    }
}
