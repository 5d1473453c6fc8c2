/*
 * Shows today's recommended diary: it requests the diary for today's date, lists its images in a
 * RecyclerView bound into a DiyNestedContainer, and then, for a logged-in user, loads whether the
 * diary is collected. The bottom buttons act on that diary: use exports it as JSON, collection
 * toggles the collected state, share opens a ShareDialog and fetches the share URL lazily, and
 * back closes the screen. mDiary and mShareUrl are set by asynchronous callbacks and read by the
 * click handlers, so both can still be unset when a button is tapped. All requests go through
 * addSubscription.
 */
package com.elrebex.diary.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import com.elrebex.diary.R;
import com.elrebex.diary.adapter.DiaryAdapter;
import com.elrebex.diary.adapter.ImageAdapter;
import com.elrebex.diary.api.ApiClient;
import com.elrebex.diary.api.ApiSubscriber;
import com.elrebex.diary.collection.DiaryCollectionManager;
import com.elrebex.diary.ui.base.ShareDialog;
import com.elrebex.diary.ui.home.DiyNestedContainer;
import com.elrebex.diary.user.UserManager;
import com.elrebex.diary.util.UrlComparator;
import com.elrebex.m_common.util.DateFormatUtil;
import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.model.DiaryAttrModel;
import com.elrebex.m_model.model.DiaryModel;
import com.elrebex.m_model.model.UserInfo;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import okhttp3.ResponseBody;

public class UserSignActivity extends BaseShareActivity implements View.OnClickListener{
    private DiyNestedContainer mDiaryContainer;
    private RecyclerView mRv;
    private ImageButton mIbUse;
    private ImageButton mIbShare;
    private ImageButton mIbCollection;
    private ImageButton mIbBack;
    private View mBottomBar;

    /**
     * Stays null until the recommendation request returns a usable diary; the use and collection
     * buttons pass it on even while it is null.
     */
    private DiaryModel mDiary;

    /**
     * Fetched on the first share tap and reused for every later tap; it stays empty if the request
     * fails or has not yet answered.
     */
    private String mShareUrl;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_user_sign);
        mDiaryContainer = findView(R.id.diary_container);
        mBottomBar = findView(R.id.ll_bottom_bar);
        mRv = findView(R.id.rv);
        mIbUse = findView(R.id.ib_use);
        mIbShare = findView(R.id.ib_share);
        mIbCollection = findView(R.id.ib_collection);
        mIbBack = findView(R.id.ib_back);
    }

    @Override
    public void initListeners() {
        // All four buttons share this activity as their listener, and onClick tells them apart by
        // comparing view identity.
        mIbUse.setOnClickListener(this);
        mIbShare.setOnClickListener(this);
        mIbCollection.setOnClickListener(this);
        mIbBack.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Null response data is treated as no diary. Only a null response itself is
        // skipped.
        addSubscription(ApiClient.getInstance()
                .getTodayRecommendDiary(DateFormatUtil.getToday())
                .subscribe(new ApiSubscriber<BaseResponse<DiaryModel>>() {
                    @Override
                    public void onNext(BaseResponse<DiaryModel> response) {
                        if (response == null) {
                            return;
                        }

                        mDiary = response.getData();
                        // A diary whose id is 0 and whose uuid is empty counts as no diary; for
                        // example, id 0 with uuid "" sets mDiary to null and leads to the toast
                        // below.
                        if (mDiary != null && mDiary.getDiaryId() == 0 && TextUtils.isEmpty(mDiary.getDiaryUuid())) {
                            mDiary = null;
                        }

                        if (mDiary != null) {
                            List<String> list = mDiary.getImgUrlList();
                            if (list != null) {
                                // The image URLs are ordered with UrlComparator before the
                                // adapters receive them.
                                Collections.sort(list, new UrlComparator());

                                ImageAdapter imageAdapter = new ImageAdapter(UserSignActivity.this, list);
                                DiaryAdapter adapter = new DiaryAdapter(imageAdapter);
                                mRv.setLayoutManager(new LinearLayoutManager(UserSignActivity.this));
                                mRv.setAdapter(adapter);

                                // With a null image list nothing is bound into the RecyclerView,
                                // but the collection state below is still requested.
                                mDiaryContainer.bind(mRv, mDiary, true);
                            }

                            final UserInfo user = UserManager.getInstance().getUserInfo();
                            // Without a logged-in user no count request is made, and the
                            // collection button keeps its default state.
                            if (user != null) {
                                final long userId = user.getId();

                                addSubscription(ApiClient.getInstance().getDiaryAllCount(mDiary.getDiaryId())
                                        .doOnSubscribe(new rx.functions.Action0() {
                                            @Override
                                            public void call() {
                                                // 先用本地记录的收藏状态
                                                boolean collected = DiaryCollectionManager.getInstance().isCollected(mDiary.getDiaryId());
                                                mIbCollection.setSelected(collected);
                                            }
                                        })
                                        .subscribe(new ApiSubscriber<BaseResponse<DiaryAttrModel>>() {
                                            @Override
                                            public void onNext(BaseResponse<DiaryAttrModel> response) {
                                                if(response != null) {
                                                    mIbCollection.setSelected(response.getData().isCollection());
                                                }

                                                // The server's value is written into
                                                // DiaryCollectionManager, so the local state used by
                                                // doOnSubscribe matches it on the next load.
                                                DiaryCollectionManager.getInstance().setCollected(mDiary.getDiaryId(),  response.getData().isCollection());
                                            }

                                            @Override
                                            public void onError(Throwable throwable) {
                                                throwable.printStackTrace();
                                            }
                                        }));
                            }
                        } else {
                            showToast(getString(R.string.no_recomend_diary));
                        }
                    }
                })
        );
    }


    @Override
    public void onClick(View v) {
        if(v == mIbUse) {
            // Use and collection are handled by BaseShareActivity helpers, which receive mDiary
            // even if no diary has loaded yet.
            exportDiaryJson(mDiary);
        } else if(v == mIbCollection) {
            toggleCollectDiary(mDiary, mIbCollection);
        } else if(v == mIbShare) {
            // With no diary loaded, a tap on share does nothing.
            if(mDiary != null) {
                if(TextUtils.isEmpty(mShareUrl)) {
                    // The dialog below opens without waiting for this request, so shareToPlatform
                    // receives whatever mShareUrl holds when the user taps a platform.
                    addSubscription(ApiClient.getInstance()
                            .getDiaryShareUrl(mDiary.getDiaryId())
                            .subscribe(new ApiSubscriber<ResponseBody>() {
                                @Override
                                public void onNext(ResponseBody responseBody) {
                                    if (responseBody != null) {
                                        try {
                                            // The whole response body, read as text, is stored as
                                            // the share URL.
                                            mShareUrl = responseBody.string();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                @Override
                                public void onError(Throwable throwable) {
                                    throwable.printStackTrace();
                                }
                            }));
                }

                // 隐藏底部按钮
                mBottomBar.setVisibility(View.INVISIBLE);

                // A new dialog is created on each tap, and the bottom bar that was hidden above is
                // shown again in its onDismiss callback.
                final ShareDialog shareDialog = new ShareDialog(this);
                shareDialog.setShareListener(new ShareDialog.ShareListener() {
                    @Override
                    public void onShareItemClick(SnsPlatform platform, SHARE_MEDIA share_media) {
                        shareDialog.dismiss();
                        shareToPlatform(platform, share_media, mDiary, mShareUrl);
                    }

                    @Override
                    public void onDismiss() {
                        // 回调时显示底部按钮
                        mBottomBar.setVisibility(View.VISIBLE);
                    }
                });
                shareDialog.showDialog();
            }

        } else if(v == mIbBack) {
            finish();
        }
    }
}
