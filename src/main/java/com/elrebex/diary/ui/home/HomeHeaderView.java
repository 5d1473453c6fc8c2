/*
 * A vertical header that inflates view_home_header into itself and configures the banner carousel
 * with an image loader, itself as click listener and a 3500 ms delay. setBannerData keeps the
 * models whose images are shown, in the same order as the URLs, so onBannerClick can map a
 * position back to its model. A click reads the banner type and parses the banner info JSON into
 * the matching model, opening a topic, an article or URL page, or a diary. The function-bar
 * methods each open one screen through IntentNavigator.
 */
package com.elrebex.diary.ui.home;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.elrebex.diary.R;
import com.elrebex.diary.activity.CmGameListActivity;
import com.elrebex.diary.activity.MaterialShopActivity;
import com.elrebex.diary.activity.TopicActivity;
import com.elrebex.diary.activity.TopicDetailActivity;
import com.elrebex.diary.activity.TreasureActivity;
import com.elrebex.diary.activity.UniversityActivity;
import com.elrebex.diary.activity.WebViewActivity;
import com.elrebex.diary.cache.DiaryNavigator;
import com.elrebex.diary.user.UserManager;
import com.elrebex.diary.util.BannerImageLoader;
import com.elrebex.diary.util.IntentNavigator;
import com.elrebex.m_common.ui.banner.Banner;
import com.elrebex.m_common.ui.banner.OnBannerListener;
import com.elrebex.m_model.model.BannerModel;
import com.elrebex.m_model.model.CourseArticleModel;
import com.elrebex.m_model.model.DiaryModel;
import com.elrebex.m_model.model.TopicModel;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Header of the home recommend list: the banner carousel and the function bar (game, college,
 * material, topic, treasure).
 */
public class HomeHeaderView extends LinearLayout implements OnBannerListener
{
    Banner mBanner;
    View mFunctionBarContainer;
    ImageView mItemGame;

    private List<BannerModel> bannerModels;

    public HomeHeaderView(Context context)
    {
        this(context, null);
    }

    public HomeHeaderView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_home_header, this);
        ButterKnife.bind(this);
        mBanner.setImageLoader(new BannerImageLoader()).setOnBannerListener(this).setDelayTime(3500);
    }

    /**
     * Shows the banners; entries with an empty image URL are dropped, so positions index the kept
     * models.
     */
    public void setBannerData(List<BannerModel> banners)
    {
        // A fresh list on every call; null input replaces the old data and shows an empty
        // carousel.
        bannerModels = new ArrayList<>();
        List<String> urls = new ArrayList<>();
        if (banners != null)
        {
            for (BannerModel model : banners)
            {
                // Both null and empty URLs are skipped, together with their model, so URL i always
                // belongs to model i.
                if (model.getBannerImageUrl() != null && !model.getBannerImageUrl().isEmpty())
                {
                    bannerModels.add(model);
                    urls.add(model.getBannerImageUrl());
                }
            }
        }
        // The carousel restarts with the new URL list.
        mBanner.setImages(urls).start();
    }

    @Override
    public void onBannerClick(int position)
    {
        // Positions past the kept list are ignored, for example a click that arrives after a
        // shorter list was set.
        if (bannerModels == null || bannerModels.size() <= position)
        {
            return;
        }
        BannerModel bannerModel = bannerModels.get(position);
        JsonObject bannerInfo = bannerModel.getBannerInfo();
        if (bannerInfo == null)
        {
            return;
        }
        String bannerType = bannerModel.getBannerType();
        Context context = getContext();
        // Types other than the four handled here do nothing. The topic model goes into the intent
        // as an object extra, so TopicModel must be Serializable or Parcelable.
        if ("topic".equals(bannerType))
        {
            // Gson converts the info's JSON text into the model; fields missing from the JSON keep
            // their defaults.
            TopicModel topicModel = new Gson().fromJson(bannerInfo.toString(), TopicModel.class);
            Intent intent = new Intent(context, TopicDetailActivity.class);
            intent.putExtra("EXTRA_TOPIC_MODEL", topicModel);
            context.startActivity(intent);
        } else if ("article".equals(bannerType))
        {
            // An article opens in the web page using the article's own URL and title.
            CourseArticleModel articleModel = new Gson().fromJson(bannerInfo.toString(), CourseArticleModel.class);
            openWeb(articleModel.getArticleDetailUrl(), articleModel.getArticleTitle());
        } else if ("diary".equals(bannerType))
        {
            DiaryModel diaryModel = new Gson().fromJson(bannerInfo.toString(), DiaryModel.class);
            DiaryNavigator.getInstance().openDiaryDetail(context, diaryModel);
        } else if ("url".equals(bannerType))
        {
            try
            {
                // The "url" field is read with org.json. If it is missing, getString throws, the
                // exception is logged, and nothing opens. The page title is the banner's name.
                openWeb(new JSONObject(bannerInfo.toString()).getString("url"), bannerModel.getBannerName());
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * The extra keys are plain strings, so they must match the ones the receiving activity looks
     * up.
     */
    private void openWeb(String url, String title)
    {
        Intent intent = new Intent(getContext(), WebViewActivity.class);
        intent.putExtra("KEY_URL", url);
        intent.putExtra("KEY_SHOW_BACK", true);
        intent.putExtra("KEY_TITLE", title);
        getContext().startActivity(intent);
    }

    /**
     * Each function-bar entry starts one activity and needs no data.
     */
    void clickGame()
    {
        IntentNavigator.startActivity(getContext(), CmGameListActivity.class);
    }

    void clickCollege()
    {
        IntentNavigator.startActivity(getContext(), UniversityActivity.class);
    }

    void clickMaterial()
    {
        // The material shop needs a logged-in user.
        if (UserManager.getInstance().isLoggedIn())
        {
            IntentNavigator.startActivity(getContext(), MaterialShopActivity.class);
        } else
        {
            // A user who is not logged in is sent to the user screen instead; the tap does not
            // open the shop.
            IntentNavigator.startUserActivity(getContext(), false);
        }
    }

    void clickTopic()
    {
        IntentNavigator.startActivity(getContext(), TopicActivity.class);
    }

    void clickTreasure()
    {
        IntentNavigator.startActivity(getContext(), TreasureActivity.class);
    }
}
