/*
 * Connects a DiaryDetailActivity to the views of its layout and routes clicks on five views to its
 * methods. The constructor finds each view by id inside the source view, casts it where the
 * activity field has a narrower type, and sets a click listener that calls the matching activity
 * method. It keeps the clicked views in its own fields so that unbind can detach those listeners
 * after it has nulled the activity's fields. unbind can succeed only once, because it clears the
 * target reference that it checks first.
 */
package com.elrebex.diary.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.diary.R;
import com.elrebex.diary.ui.base.BaseTitleBar;
import com.elrebex.diary.ui.home.DiyNestedContainer;

public class DiaryDetailActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity from construction until unbind and also serves as the flag that unbind
     * has run: null means the bindings are already cleared.
     */
    private DiaryDetailActivity target;

    /**
     * These five fields keep the views that received click listeners, so unbind can remove the
     * listeners even after the activity's own fields are null; the close and report views exist
     * only here.
     */
    private View viewReport;
    private View viewCollection;
    private View viewShare;
    private View viewUse;
    private View viewClose;

    public DiaryDetailActivity_ViewBinding(final DiaryDetailActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the source or the view has the
        // wrong class; the quoted text names the binding in that error.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar_diary_detail, "field 'mTitleBar'", BaseTitleBar.class);
        View view;
        view = Utils.findRequiredView(source, R.id.ib_use, "field 'mIBUse' and method 'clickUse'");
        target.mIBUse = Utils.castView(view, R.id.ib_use, "field 'mIBUse'", ImageButton.class);
        viewUse = view;
        // ButterKnife's debouncing listener ignores a second click that arrives before the first
        // one has been dispatched, so a fast double tap calls clickUse once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickUse();
            }
        });
        view = Utils.findRequiredView(source, R.id.ib_share, "field 'mIbShare' and method 'clickShare'");
        target.mIbShare = Utils.castView(view, R.id.ib_share, "field 'mIbShare'", ImageButton.class);
        viewShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickShare();
            }
        });
        view = Utils.findRequiredView(source, R.id.ib_collection, "field 'mIbCollection' and method 'collectOrPlay'");
        target.mIbCollection = Utils.castView(view, R.id.ib_collection, "field 'mIbCollection'", ImageButton.class);
        viewCollection = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.collectOrPlay();
            }
        });
        target.mBottomBar = Utils.findRequiredView(source, R.id.ll_bottom_bar, "field 'mBottomBar'");
        target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
        target.mContaner = Utils.findRequiredViewAsType(source, R.id.diary_container, "field 'mContaner'", DiyNestedContainer.class);
        // The close and report views are looked up only for their click handlers, and the activity
        // gets no field for either of them.
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'close'");
        viewClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.close();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_right, "method 'report'");
        viewReport = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.report();
            }
        });
    }

    public void unbind() {
        // Reading target into a local and nulling the field before any other work means that a
        // repeated call fails the null check instead of clearing the activity twice.
        DiaryDetailActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTitleBar = null;
        target.mIBUse = null;
        target.mIbShare = null;
        target.mIbCollection = null;
        target.mBottomBar = null;
        target.mRv = null;
        target.mContaner = null;

        // Removing the listeners drops the anonymous listeners, each of which holds the activity,
        // from views that may outlive this binding.
        viewUse.setOnClickListener(null);
        viewUse = null;
        viewShare.setOnClickListener(null);
        viewShare = null;
        viewCollection.setOnClickListener(null);
        viewCollection = null;
        viewClose.setOnClickListener(null);
        viewClose = null;
        viewReport.setOnClickListener(null);
        viewReport = null;
    }
}
