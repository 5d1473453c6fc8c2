package com.elrebex.diary.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.elrebex.diary.ui.base.BaseMaterialPage;
import com.elrebex.diary.ui.diarybook.DiaryBookPager;

import java.util.HashMap;

/**
 * Hosts a DiaryBookPager filling the container, with a back button that finishes and a help button
 * that opens one fixed diary in NewDiaryDetailActivity. Views are found through findCachedView,
 * which memoizes findViewById results in a lazily created map. setContentView runs before any
 * lookup, so the cached views all come from this layout.
 */
public final class RecommendDiaryBookActivity extends BaseActivity {
    /**
     * Raw map from boxed view id to View, created on first use by findCachedView.
     */
    private HashMap viewCache;

    @Override
    public void initViews() {
        super.initViews();
        setContentView(com.elrebex.diary.R.layout.activity_recommend_diary_book);
        BaseMaterialPage pager = new DiaryBookPager(this);
        FrameLayout container = (FrameLayout)this.findCachedView(com.elrebex.diary.R.id.container);
        View pageView = pager.getView();
        // The pager view is added at MATCH_PARENT in both directions, then showContent is called
        // on the attached pager.
        container.addView(pageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        pager.showContent();
        ImageView ivBack = (ImageView)this.findCachedView(com.elrebex.diary.R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                finish();
            }
        });
        ImageView ivHelp = (ImageView)this.findCachedView(com.elrebex.diary.R.id.iv_help);
        ivHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Intent intent = new Intent(RecommendDiaryBookActivity.this, NewDiaryDetailActivity.class);
                // The id is a fixed literal, so the help button always opens the same diary.
                intent.putExtra("EXTRA_DIARY_ID", 2868455962083392L);
                startActivity(intent);
            }
        });
    }

    /**
     * First call for an id misses, calls findViewById and stores the result; later calls return
     * the stored view. A null lookup is stored too, but reading it back gives null again, so that
     * id is searched on every call.
     */
    public View findCachedView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(viewId);
        if (view == null) {
            view = findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;
    }
}
