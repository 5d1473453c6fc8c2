/*
 * A bottom popup with two horizontal rows: fixed share targets, and function items defined by
 * subclasses, each row backed by its own adapter over a list held here. showPopup fills any empty
 * list, shows the popup at the bottom of the activity and fades the activity window from alpha 1
 * to 0.6. dismiss fades it back to 1 before really closing. Tapping any item reports it to the
 * listener and dismisses, while the cancel view dismisses and reports onCancel. Subclasses
 * override addFunctionItems, which must add to functionItems and notify functionAdapter.
 */
package com.elrebex.diary.ui.dialog.shareboard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrebex.diary.R;
import com.elrebex.diary.adapter.ModelListAdapter;
import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.ShareBoardItemModel;

import java.util.ArrayList;
import java.util.List;

public class ShareBoard extends PopupWindow implements ModelListAdapter.OnItemEventListener
{
    protected Activity activity;
    @BindView(R.id.rv_share_item)
    RecyclerView mRvShareItem;
    @BindView(R.id.rv_function_item)
    RecyclerView mRvFunctionItem;
    private ModelListAdapter shareAdapter;
    protected ModelListAdapter functionAdapter;
    /**
     * The adapters are built on these same list objects, so rows change by adding to a list and
     * notifying its adapter; assigning a new list would cut the adapter off from it.
     */
    private List<IModel> shareItems = new ArrayList<>();
    protected List<IModel> functionItems = new ArrayList<>();
    private ShareBoardListener listener;
    /**
     * Set on every showPopup call. It decides whether function items are loaded when the function
     * list is empty, and whether the function row is shown once both lists are filled.
     */
    private boolean loadFunctions = true;

    public ShareBoard(Activity context)
    {
        super(context);
        this.activity = context;
        initView();
    }

    /**
     * Called from showPopup only when at least one list is empty; a list that is filled is never
     * refilled, so later shows reuse its items.
     */
    private void loadItems()
    {
        if(shareItems.isEmpty())
        {
            loadShareItems();
        }
        if(loadFunctions && functionItems.isEmpty())
        {
            addFunctionItems();
        }
    }

    /**
     * Always adds the same five share items, 0 through 4.
     */
    private void loadShareItems()
    {
        shareItems.add(new ShareBoardItemModel(0));
        shareItems.add(new ShareBoardItemModel(1));
        shareItems.add(new ShareBoardItemModel(2));
        shareItems.add(new ShareBoardItemModel(3));
        shareItems.add(new ShareBoardItemModel(4));
        shareAdapter.notifyDataSetChanged();
    }

    private void initView()
    {
        View layout = View.inflate(activity, R.layout.share_board, null);
        // Fills mRvShareItem and mRvFunctionItem and wires the cancel click through
        // ShareBoard_ViewBinding, which is why those fields are not private; the adapter setup
        // below depends on it.
        ButterKnife.bind(this, layout);

        shareAdapter = new ModelListAdapter(shareItems);
        shareAdapter.setItemEventListener(this);
        mRvShareItem.setAdapter(shareAdapter);
        mRvShareItem.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        functionAdapter = new ModelListAdapter(functionItems);
        functionAdapter.setItemEventListener(this);
        mRvFunctionItem.setAdapter(functionAdapter);
        mRvFunctionItem.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(layout);
        setFocusable(true);
        setAnimationStyle(R.style.PopWindowAnimationBottom);
        setBackgroundDrawable(activity.getResources().getDrawable(2131165316));
    }

    /**
     * Changes the alpha of the whole activity window, not of the popup, which produces the dimming
     * behind the board.
     */
    private void setWindowAlpha(float alpha)
    {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }

    @OnClick(R.id.tv_cancel)
    void clickCancel()
    {
        dismiss();
        if(null != listener)
        {
            listener.onCancel();
        }
    }

    /**
     * Default function items, used by a board that does not override this method.
     */
    protected void addFunctionItems()
    {
        functionItems.add(new ShareBoardItemModel(5));
        functionItems.add(new ShareBoardItemModel(6));
        functionItems.add(new ShareBoardItemModel(7));
        functionItems.add(new ShareBoardItemModel(8));
        functionAdapter.notifyDataSetChanged();
    }

    @Override
    public void dismiss()
    {
        // The real dismiss runs only when this 150 ms fade back to full alpha ends, so the popup
        // is still showing when this method returns.
        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(0.6f, 1);
        alphaAnimator.setDuration(150);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                float alpha = (float)animation.getAnimatedValue();
                setWindowAlpha(alpha);
            }
        });
        alphaAnimator.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                super.onAnimationEnd(animation);
                // Calls PopupWindow's own dismiss; calling dismiss() here would start another fade
                // instead of closing.
                ShareBoard.super.dismiss();
            }
        });
        alphaAnimator.start();
    }

    public void show()
    {
        showPopup(true);
    }

    public void showPopup(boolean loadFunctionItems)
    {
        loadFunctions = loadFunctionItems;
        // When both lists are already filled, nothing is reloaded, and the function row follows
        // the flag. If either list is empty, loadItems fills only the lists that are still empty.
        if(!shareItems.isEmpty() && !functionItems.isEmpty())
        {
            // Only this branch changes the function row's visibility; lists that are already
            // loaded are kept as they are.
            mRvFunctionItem.setVisibility(loadFunctions ? View.VISIBLE : View.GONE);
        }
        else
        {
            loadItems();
        }
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        // Fades from 1 to 0.6 over 250 ms, the reverse of the fade in dismiss.
        ValueAnimator animator = ValueAnimator.ofFloat(1, 0.6f);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                float alpha = (float)animation.getAnimatedValue();
                setWindowAlpha(alpha);
            }
        });
        animator.start();
    }

    public void setListener(ShareBoardListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onItemEventNotify(String id, View view, IModel item, int position)
    {
        if(null != listener)
        {
            // The cast holds because both lists here and in the subclasses receive only
            // ShareBoardItemModel objects; the listener runs before the dismiss fade starts.
            listener.onItemSelected((ShareBoardItemModel) item);
        }
        dismiss();
    }

    /**
     * The listener is optional; while it is null, taps only dismiss the board.
     */
    public interface ShareBoardListener
    {
        void onItemSelected(ShareBoardItemModel item);
        void onCancel();
    }
}
