/*
 * Lists course articles fetched once from the API and opens the tapped one, either as a diary
 * screen or as a web page. initViews creates the recycler view and an adapter over articleList.
 * The subscription in initData appends the fetched articles to that same list and redraws it, so
 * initViews has to run first. Taps arrive through onItemEventNotify, which checks each article's
 * detail URL to decide whether it is a diary id or a link.
 */
package com.elrebex.diary.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elrebex.diary.R;
import com.elrebex.diary.adapter.ModelListAdapter;
import com.elrebex.diary.api.ApiClient;
import com.elrebex.diary.api.ApiErrorSubscriber;
import com.elrebex.diary.ui.material.MaterialRecyclerView;
import com.elrebex.m_common.util.DensityUtil;
import com.elrebex.m_model.apiModel.CommonMaterialResponse;
import com.elrebex.m_model.model.CourseArticleModel;
import com.elrebex.m_model.model.IModel;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class UniversityActivity extends BaseActivity implements View.OnClickListener, ModelListAdapter.OnItemEventListener
{
    private MaterialRecyclerView materialRecyclerView;
    private TextView titleView;
    private View backView;

    /**
     * Shared by the adapter and the API callback; results are appended to it and it is never
     * cleared.
     */
    private List<IModel> articleList = new ArrayList<>();

    private void openDiaryDetail(long diaryId)
    {
        // An id of 0 opens nothing.
        if (diaryId == 0)
        {
            return;
        }

        Intent intent = new Intent(this, NewDiaryDetailActivity.class);
        intent.putExtra("EXTRA_DIARY_ID", diaryId);
        intent.putExtra("EXTRA_DIARY_ALLOW_USE", false);
        startActivity(intent);
    }

    @Override
    public void initData()
    {
        addSubscription(ApiClient.getInstance().getCourseArticles().subscribe(new ApiErrorSubscriber<CommonMaterialResponse<CourseArticleModel>>()
        {
            @Override
            public void onNext(CommonMaterialResponse<CourseArticleModel> commonMaterialResponse)
            {
                // A null response or a null result list leaves the list as it was.
                if (commonMaterialResponse == null || commonMaterialResponse.getResult() == null)
                {
                    return;
                }

                articleList.addAll(commonMaterialResponse.getResult());
                materialRecyclerView.getAdapter().notifyDataSetChanged();
            }
        }));
    }

    @Override
    public void initViews()
    {
        setContentView(R.layout.activity_university);
        materialRecyclerView = (MaterialRecyclerView) findView(R.id.materialrecyclerview_article);
        materialRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        materialRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration()
        {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
            {
                // Puts a 25 dp gap below each article and none on the other sides.
                outRect.set(0, 0, 0, DensityUtil.dpToPx(25));
            }
        });
        ModelListAdapter adapter = new ModelListAdapter(articleList);
        adapter.setItemEventListener(this);
        materialRecyclerView.setAdapter(adapter);

        titleView = (TextView)findView(R.id.textview_title);
        titleView.setText("大学堂");
        backView = (View)findView(R.id.layout_back);
        backView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        if (v == backView)
        {
            finish();
        }
    }

    @Override
    public void onItemEventNotify(String eventName, View targetView, IModel data, int dataPos)
    {
        if ("click".equals(eventName))
        {
            if (data instanceof CourseArticleModel)
            {
                CourseArticleModel articleModel = (CourseArticleModel)data;
                String url = articleModel.getArticleDetailUrl();
                if (TextUtils.isEmpty(url))
                {
                    return;
                }

                // A URL of exactly sixteen digits counts as a diary id. For example,
                // "1234567890123456" opens a diary, while "123" or a web address goes to the web
                // view. Sixteen digits stay below the 19-digit maximum of a long, so parseLong
                // cannot overflow here.
                if (Pattern.matches("[0-9]{16}", url))
                {
                    openDiaryDetail(Long.parseLong(url));
                }
                else
                {
                    // 点击链接
                    Intent intent = new Intent(this, WebViewActivity.class);
                    // The web screen receives the URL, a flag to show its back button, and the
                    // same title as this screen.
                    intent.putExtra("KEY_URL", url);
                    intent.putExtra("KEY_SHOW_BACK", true);
                    intent.putExtra("KEY_TITLE", "大学堂");
                    startActivity(intent);
                }
            }
        }
    }
}
