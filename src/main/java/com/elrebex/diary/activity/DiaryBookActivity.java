/*
 * Shows one diary book as a pager of diaries and lets the user switch books, change the layout,
 * share, print, play, delete, write and edit diaries in it. loadDiaryBook looks up the book id
 * from the launching Intent in DiaryBookManager's list. It then fills the title, the bottom bar
 * and diaryBookLayout, and setCategory followed by refreshData is the common step for every book
 * switch. Results from child screens (delete, diary detail, photo pick and crop) come back through
 * onActivityResult and either reload the pager or switch books. After saves, a chain of one-time
 * tips (notification, password, rating, VIP ad) is chosen from SharedPreferences flags. The
 * activity registers as a DiaryBookManager listener in initViews and unregisters in onDestroy, so
 * book-list changes elsewhere flow into onDiaryBooksChanged.
 */
package com.elrebex.diary.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NotificationManagerCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrebex.diary.R;
import com.elrebex.diary.activity.common.HttpBaseActivity;
import com.elrebex.diary.adapter.ModelListAdapter;
import com.elrebex.diary.api.ApiCallback;
import com.elrebex.diary.api.ApiClient;
import com.elrebex.diary.api.ApiErrorSubscriber;
import com.elrebex.diary.cache.AppConfigManager;
import com.elrebex.diary.cache.DiaryBookManager;
import com.elrebex.diary.cache.DiaryNavigator;
import com.elrebex.diary.callback.ProgressDialogView;
import com.elrebex.diary.callback.ProgressView;
import com.elrebex.diary.g.PrefsHelper;
import com.elrebex.diary.model.VipAdModel;
import com.elrebex.diary.presenter.DiaryBookRecommendPresenter;
import com.elrebex.diary.ui.dialog.BaseTipDialog;
import com.elrebex.diary.ui.dialog.CreateDiaryPopup;
import com.elrebex.diary.ui.dialog.DiaryBookSelectPopupWindow;
import com.elrebex.diary.ui.dialog.DiarySavePopupWindow;
import com.elrebex.diary.ui.dialog.NotificationTipDialog;
import com.elrebex.diary.ui.dialog.RateDialog;
import com.elrebex.diary.ui.dialog.VipAdDialog2;
import com.elrebex.diary.ui.dialog.shareboard.DiaryBookShareBoard;
import com.elrebex.diary.ui.dialog.shareboard.ShareBoard;
import com.elrebex.diary.ui.diarybook.DiaryBookDiaryPager;
import com.elrebex.diary.ui.material.MaterialEventCallback;
import com.elrebex.diary.ui.noviceguide.NoviceGuidePopup;
import com.elrebex.diary.user.UserManager;
import com.elrebex.diary.util.IntentNavigator;
import com.elrebex.diary.util.PasswordUtil;
import com.elrebex.diary.util.BitmapCache;
import com.elrebex.m_common.util.DateFormatUtil;
import com.elrebex.m_common.util.DensityUtil;
import com.elrebex.m_common.util.GalleryIntentUtil;
import com.elrebex.m_common.util.ImageUtil;
import com.elrebex.m_common.util.ToastUtil;
import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.model.CategoryModel;
import com.elrebex.m_model.model.DiaryBookCoverModel;
import com.elrebex.m_model.model.DiaryModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.ShareBoardItemModel;
import com.elrebex.m_model.model.diarybook.DiaryBookModel;
import com.elrebex.m_model.model.diarybook.DiaryBookModelV2;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

import rx.Observable;

/**
 * Serves as the item listener for the book selection popup, as the progress and loading view for
 * the presenter, as the DiaryBookManager listener, and as the callback for the VIP ad request.
 */
public class DiaryBookActivity extends HttpBaseActivity implements ModelListAdapter.OnItemEventListener, ProgressDialogView, ProgressView, DiaryBookManager.DiaryBookListener, ApiCallback<BaseResponse>
{
    @BindView(R.id.fl_content)
    FrameLayout mContentView;

    @BindView(R.id.v_mask)
    View mMask;
    @BindView(R.id.rl_title_container)
    View mTitleContainer;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_indicator)
    ImageView mIvIndicator;
    @BindView(R.id.iv_change_layout)
    ImageView mIvChangeLayout;

    @BindView(R.id.ll_bottom_bar)
    View mBottomBar;
    @BindView(R.id.iv_share)
    View mIvShare;
    @BindView(R.id.iv_write)
    ImageView mIvWrite;
    @BindView(R.id.iv_delete)
    ImageView mIvDelete;
    @BindView(R.id.iv_play)
    View mIvPlay;
    @BindView(R.id.iv_print)
    View mIvPrint;

    /**
     * Created by createDiaryBookLayout, so a subclass can supply a different pager; its current
     * category is the book being shown.
     */
    protected DiaryBookDiaryPager diaryBookLayout;
    /**
     * Created lazily on the first title or indicator tap and then reused, so its book list must be
     * pushed again in onDiaryBooksChanged.
     */
    private DiaryBookSelectPopupWindow bookSelectPopup;

    private DiaryBookRecommendPresenter presenter;

    private RateDialog rateDialog;
    private DiarySavePopupWindow diarySavePopup;

    /**
     * Snapshot of DiaryBookManager's books, taken in loadDiaryBook and onDiaryBooksChanged and
     * given to the selection popup.
     */
    public List<DiaryBookModel> diaryBookList;

    /**
     * Held so onSuccess can tell the ad request apart from other calls by comparing references.
     */
    private Observable adRequestSubscription;

    /**
     * Views are bound before anything touches them. The pager must exist before
     * updateChangeLayoutIcon and initListeners, because both read diaryBookLayout.
     */
    @Override
    public void initViews()
    {
        setContentView(R.layout.activity_diary_book);
        ButterKnife.bind(this);

        // Both constructor arguments are this activity, which implements the presenter's progress
        // dialog and progress view interfaces.
        presenter = new DiaryBookRecommendPresenter(this, this);

        diaryBookLayout = createDiaryBookLayout();
        mContentView.addView(diaryBookLayout.getView());
        // updateProgress on this activity receives the pager's page load events and uses them to
        // decide on the edit-button guide.
        diaryBookLayout.setPageLoadListener(this);

        updateChangeLayoutIcon();

        // Paired with removeListener in onDestroy; without that call the manager would keep a
        // reference to a finished activity.
        DiaryBookManager.getInstance().addListener(this);
    }

    @Override
    public void initData()
    {
        loadDiaryBook();
    }

    /**
     * The icon reflects the pager's current expanded state, so it must be called after every
     * setExpanded made through changeLayout.
     */
    private void updateChangeLayoutIcon()
    {
        if(diaryBookLayout.isExpanded())
        {
            // 展开
            mIvChangeLayout.setImageResource(R.drawable.ic_diarybook_expand);
        } else
        {
            // 普通
            mIvChangeLayout.setImageResource(R.drawable.ic_diarybook_normal);
        }
    }

    @Override
    public void initListeners()
    {
        // Only DiaryModel items are handled. Every handled action ends with
        // refreshDownloadingItems, so item states stay current after a tap, an edit or a drag.
        diaryBookLayout.setItemEventListener(new ModelListAdapter.OnItemEventListener()
        {
            @Override
            public void onItemEventNotify(String action, View view, IModel data, int position)
            {
                if (!(data instanceof DiaryModel))
                {
                    return;
                }
                DiaryModel diaryModel = (DiaryModel) data;
                if ("click".equals(action))
                {
                    // 如果是排序的手帐本，点击进行编辑
                    if (diaryModel.getDiaryBookType() == DiaryBookModel.DRAFT_BOOK)
                    {
                        IntentNavigator.startDiaryEdit(DiaryBookActivity.this, diaryModel);

                        // 刷新排序的item状态
                        diaryBookLayout.refreshDownloadingItems();
                    } else
                    {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("EXTRA_FLAG_JUMP_FROM_USER_DIARY", true);
                        // The play button in the detail screen is offered only when the diary
                        // belongs to the logged-in user.
                        bundle.putBoolean("EXTRA_SHOW_PLAY_BUTTON", UserManager.getInstance().isCurrentUser(diaryModel.getUser()));
                        DiaryNavigator.getInstance().openDiaryDetailForResult(DiaryBookActivity.this, diaryModel, bundle, 1013);

                        // 刷新排序的item状态
                        diaryBookLayout.refreshDownloadingItems();
                    }
                } else if ("edit".equals(action))
                {
                    showDiarySavePopup(diaryModel, position);

                    // 刷新排序的item状态
                    diaryBookLayout.refreshDownloadingItems();
                } else if ("dragging".equals(action))
                {
                    // 刷新排序的item状态
                    diaryBookLayout.refreshDownloadingItems();
                } else if ("EVENT_LONG_CLICK_DIARY_BOOK_LIST".equals(action))
                {
                }
            }
        });
    }

    @OnClick(R.id.tv_back)
    void back()
    {
        finish();
    }

    @OnClick(R.id.iv_change_layout)
    void changeLayout()
    {
        diaryBookLayout.setExpanded(!diaryBookLayout.isExpanded());
        updateChangeLayoutIcon();
    }

    @OnClick(R.id.tv_title)
    void clickTitle()
    {
        showBookSelectPopup();
    }

    @OnClick(R.id.iv_indicator)
    void clickIndicator()
    {
        showBookSelectPopup();
    }

    @OnClick(R.id.iv_print)
    void clickPrint()
    {
        // Passes 0 as the book id when the current category is not a DiaryBookModel.
        IntentNavigator.startDiaryBookWebView(this, (diaryBookLayout.getCategory() instanceof DiaryBookModel ? ((DiaryBookModel) diaryBookLayout.getCategory()).getDiaryBookId() : 0));
    }

    @OnClick(R.id.iv_share)
    void clickShare()
    {
        // Sharing is only offered for real diary books; any other category type returns without
        // showing the board.
        final CategoryModel category = diaryBookLayout.getCategory();
        if (!(category instanceof  DiaryBookModel))
        {
            return;
        }

        final ShareBoard shareBoard = new DiaryBookShareBoard(this, (DiaryBookModel) category);
        shareBoard.setListener(new ShareBoard.ShareBoardListener()
        {
            @Override
            public void onItemSelected(ShareBoardItemModel item)
            {
                // Share targets go to the presenter by type. Function items map to copy link,
                // print (reusing clickPrint), publish, cancel publish and forbid recommend, and
                // unknown types are ignored.
                if (item.isShareItem())
                {
                    presenter.shareDiaryBookByType(item.type, (DiaryBookModel) category);
                } else
                {
                    switch (item.type)
                    {
                        case ShareBoardItemModel.TYPE_FUNCTION_COPY_LINK:
                            presenter.copyDiaryBookLink((DiaryBookModel) category);
                            break;
                        case ShareBoardItemModel.TYPE_FUNCTION_PRINT:
                            clickPrint();
                            break;
                        case ShareBoardItemModel.TYPE_FUNCTION_PUBLISH:
                            presenter.submitRecommend((DiaryBookModel) category);
                            break;
                        case ShareBoardItemModel.TYPE_FUNCTION_CANCEL_PUBLISH:
                            presenter.removeRecommend((DiaryBookModel) category);
                            break;
                        case ShareBoardItemModel.TYPE_FUNCTION_CANCEL_SHARE:
                            presenter.forbidRecommend((DiaryBookModel) category);
                            break;
                        default:
                            break;

                    }
                }

            }

            @Override
            public void onCancel()
            {

            }
        });
        shareBoard.show();
    }

    @OnClick(R.id.fab_write)
    void write()
    {
        CreateDiaryPopup popup = new CreateDiaryPopup(this);
        Bundle bundle = new Bundle();
        // The new diary is tied to the current book through the category's type id. The popup is
        // given a 31dp bottom margin and animates from the window's decor view.
        bundle.putLong("EXTRA_DIARY_BOOK_ID", diaryBookLayout.getCategory().getTypeId());
        bundle.putBoolean("EXTRA_FLAG_JUMP_FROM_USER_DIARY", true);
        popup.addTemplateExtras(bundle);
        popup.setBottomMargin(DensityUtil.dp2px(31));
        popup.showAnimated(this.getWindow().getDecorView());
    }

    @OnClick(R.id.iv_delete)
    void delete()
    {
        // Uses request code 1012; onActivityResult reloads the pager only when the result carries
        // EXTRA_REFRESH_CURRENT_DIARY_BOOK set to true.
        Intent intent = new Intent(this, DeleteDiaryActivity.class);
        intent.putExtra("EXTRA_DIARY_BOOK_MODEL", diaryBookLayout.getCategory());
        startActivityForResult(intent, 1012);
    }

    @OnClick(R.id.iv_play)
    void play()
    {
        // Draft books have no playable web view, so play returns early for them, and also when
        // there is no current book.
        DiaryBookModel diaryBookModel = (DiaryBookModel) diaryBookLayout.getCategory();
        if (diaryBookModel == null)
        {
            return;
        }

        if (diaryBookModel.getDiaryBookType() == DiaryBookModel.DRAFT_BOOK)
        {
            return;
        }

        IntentNavigator.startDiaryBookWeb(this, diaryBookModel);
    }

    /**
     * Triggered by the pager's page loads. Once PREF_GUIDE_EDIT_DIARY_INFO is false, the guide is
     * never shown again.
     */
    @Override
    public void updateProgress(int progress, boolean lastPage)
    {
        // 引导用户编辑手帐信息
        if (!PrefsHelper.getBoolean("PREF_GUIDE_EDIT_DIARY_INFO", true))
        {
            return;
        }

        (new Handler()).postDelayed(new Runnable() {
            public void run() {
                if (isFinishing())
                {
                    return;
                }

                // getChildCount counts only the rows currently attached. The guide attaches to the
                // first visible edit button, and the flag is cleared only when one is found, so a
                // later page load retries if none was visible.
                int diaryCount = diaryBookLayout.getRecyclerView().getChildCount();
                for (int i = 0; i < diaryCount; i++)
                {
                    View editBtn = diaryBookLayout.getRecyclerView().getChildAt(i).findViewById(R.id.iv_edit);
                    if (editBtn != null && editBtn.getVisibility() == View.VISIBLE)
                    {
                        PrefsHelper.putBoolean("PREF_GUIDE_EDIT_DIARY_INFO", false);
                        NoviceGuidePopup noviceGuidePopup = new NoviceGuidePopup(DiaryBookActivity.this, 3);
                        noviceGuidePopup.attachToView(editBtn);
                        noviceGuidePopup.showAtLocation(mContentView, Gravity.CENTER, 0, 0);
                        break;
                    }
                }
            }
        }, 200);
    }

    @Override
    public void showProgress(int progress)
    {

    }

    @Override
    public void showLoading(String content)
    {
        // Presenter loading requests reuse the base activity's message dialog.
        showMessageDialog(content);
    }

    @Override
    public void hideLoading()
    {
        dismissMessageDialog();
    }

    @Override
    public void onSuccess(Observable call, BaseResponse baseResponse) throws Exception
    {
        // Only the VIP ad request is handled here. Its list goes to showAdPopup, which this time
        // skips the cache-file check, and the images are then preloaded for later cached showings.
        if (call == adRequestSubscription)
        {
            List<VipAdModel> adList = (List<VipAdModel>) baseResponse.getData();
            // 显示活动界面
            showAdPopup(adList);

            VipAdDialog2.preloadAds(this, adList);
        }
    }

    @Override
    public void onFailure(Observable call, Throwable t)
    {

    }

    public DiaryBookDiaryPager createDiaryBookLayout()
    {
        return new DiaryBookDiaryPager(this);
    }

    public void rotateIndicator()
    {
        // Rotation accumulates, so each call turns the arrow a further 180 degrees over 250 ms (0
        // to 180, then 180 to 360). One call on open and one on dismiss bring the arrow back to
        // the same orientation.
        float startFlag = mIvIndicator.getRotation();

        ValueAnimator rotateAni = ValueAnimator.ofFloat(startFlag, startFlag + 180);
        rotateAni.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator)
            {
                mIvIndicator.setRotation((Float) valueAnimator.getAnimatedValue());
            }
        });
        rotateAni.setDuration(250);
        rotateAni.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results skip the request code switch, but the layout reapply and the share SDK
        // forwarding below still run.
        if (resultCode == Activity.RESULT_OK)
        {
            switch (requestCode)
            {
                case 1012:
                    if (data.getBooleanExtra("EXTRA_REFRESH_CURRENT_DIARY_BOOK", false))
                    {
                        // 删除页面内容，执行刷新
                        diaryBookLayout.refreshData();
                    }
                    break;
                case 1005:
                    // Tag and topic lists are forwarded only to the most recently created save
                    // popup, if one exists.
                    String[] tags = data.getStringArrayExtra("EXTRA_TAG_LIST");
                    String[] topics = data.getStringArrayExtra("EXTRA_TOPIC_LIST");
                    if (diarySavePopup != null)
                    {
                        diarySavePopup.updateTagContent(topics, tags);
                    }
                    break;
                // The image picker started from showRenderTypeTip returns here and leads into the
                // crop screen.
                case 1017:
                    handlePhotoPick(data);
                    break;
                // The crop screen started by handlePhotoPick returns here.
                case 1001:
                    handleCropResult(data);
                    break;
                case 1013:
                case 1014:
                    if (data != null)
                    {
                        // A book id of 0 means there is nothing to switch to. A nonzero id is
                        // resolved against DiaryBookManager's current list; an id not found in
                        // that list leaves the shown book unchanged and shows no tips.
                        long diaryBookId = data.getLongExtra("EXTRA_DIARY_BOOK_ID", 0);
                        if (diaryBookId != 0)
                        {
                            DiaryBookModel diaryBookModel = null;
                            // 刷新手帐本列表
                            List<DiaryBookModel> diaryBookModelList = DiaryBookManager.getInstance().getDiaryBooks();
                            for (DiaryBookModel diaryBook : diaryBookModelList)
                            {
                                if (diaryBookId == diaryBook.getDiaryBookId())
                                {
                                    diaryBookModel = diaryBook;
                                    break;
                                }
                            }

                            if (diaryBookModel != null)
                            {
                                // switchDiaryBook leaves the bottom bar and print button
                                // visibility unchanged.
                                switchDiaryBook(diaryBookModel);

                                // 设置提示
                                showPendingTips(diaryBookModel);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        // 重新应用当前布局模式
        diaryBookLayout.setExpanded(diaryBookLayout.isExpanded());
        // Forwarding every result lets the Umeng share SDK complete share flows started from the
        // share board.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private void showBookSelectPopup()
    {
        // The dismiss listener hides the mask and turns the arrow back. The popup's book list is
        // set only here, at creation, and onDiaryBooksChanged keeps it current afterwards.
        if (bookSelectPopup == null)
        {
            bookSelectPopup = new DiaryBookSelectPopupWindow(this);
            bookSelectPopup.setOnDismissListener(new PopupWindow.OnDismissListener()
            {
                @Override
                public void onDismiss()
                {
                    // 隐藏背景阴影遮罩
                    mMask.setVisibility(View.GONE);

                    rotateIndicator();
                }
            });
            bookSelectPopup.setOnItemClickListener(this);
            bookSelectPopup.setDiaryBooks(diaryBookList);
        }
        // The current book is highlighted each time the popup opens.
        DiaryBookModel curDiaryBook = (DiaryBookModel) diaryBookLayout.getCategory();
        if (curDiaryBook != null)
        {
            bookSelectPopup.selectDiaryBook(curDiaryBook.getDiaryBookId());
        }

        float yOff = 0;
        // Centres a popup dp2px(182) wide under the title bar; for example, a screen width of 1080
        // with dp2px(182) giving 546 yields an x offset of (1080 - 546) / 2 = 267.
        bookSelectPopup.showAsDropDown(mTitleContainer, (DensityUtil.getScreenWidth() - DensityUtil.dp2px(182)) / 2, (int) yOff);
        // 显示背景阴影遮罩
        mMask.setVisibility(View.VISIBLE);

        rotateIndicator();
    }

    @Override
    public void onItemEventNotify(String action, View view, IModel data, int position)
    {
        // Reached from the book selection popup. The popup closes before the switch, and the
        // bottom bar and print button are reset for the new book, because switchDiaryBook does not
        // touch them.
        if ("click".equals(action) && data instanceof DiaryBookModelV2)
        {
            if (bookSelectPopup != null)
            {
                bookSelectPopup.dismiss();
            }

            DiaryBookModelV2 diaryBook = (DiaryBookModelV2) data;
            DiaryBookModel diaryBookModel = diaryBook.getDiaryBookModel();
            if (diaryBookModel != null)
            {
                switchDiaryBook(diaryBookModel);

                mBottomBar.setVisibility((diaryBookModel.getDiaryBookType() == DiaryBookModel.DRAFT_BOOK ? View.GONE : View.VISIBLE));
                // Print is hidden for draft books and also whenever AppConfigManager reports
                // printing as disabled.
                mIvPrint.setVisibility(((diaryBookModel.getDiaryBookType() == DiaryBookModel.DRAFT_BOOK || !AppConfigManager.getInstance().isPrintEnabled()) ? View.GONE : View.VISIBLE));
            }
        }
    }

    private void showDiarySavePopup(final DiaryModel diaryModel, final int pos)
    {
        // A new popup is created for each edit and kept in diarySavePopup, so onActivityResult and
        // onDiaryBooksChanged can update the one on screen.
        diarySavePopup = new DiarySavePopupWindow(this, diaryModel, true);
        diarySavePopup.setSaveListener(new DiarySavePopupWindow.SaveListener()
        {
            @Override
            public void onSave(String coverUrl, Date publishDate, DiaryBookModel diaryBookModel, String topics, String tags)
            {
                // Keeps the diary's existing publish time unless the user picked a date. A picked
                // date is formatted with seconds, for example 2 pm on a chosen day becomes "<day>
                // 14:00:00".
                String publishDatetime = diaryModel.getPublishDatetime();
                if (publishDate != null)
                {
                    publishDatetime = DateFormatUtil.format(publishDate, "yyyy-MM-dd HH:mm:ss");
                }
                saveDiaryToBook(diaryModel, diaryBookModel, coverUrl, publishDatetime, tags, topics, pos);
            }
        });
        diarySavePopup.showAtBottom(this.getWindow().getDecorView());
    }

    private void saveDiaryToBook(final DiaryModel diaryModel, DiaryBookModel diaryBookModel, String coverUrl, String publishTime, String tags, String topics, int pos)
    {
        // The saving dialog appears when the request is subscribed. Both the success and error
        // paths dismiss it, and success asks DiaryBookManager to reload its books.
        addSubscription(ApiClient.getInstance().saveDiaryInfo(diaryModel.getDiaryId(), diaryBookModel.getDiaryBookId(), coverUrl, publishTime, tags, topics)
                .doOnSubscribe(new rx.functions.Action0()
                {
                    @Override
                    public void call()
                    {
                        showMessageDialog("保存中...");
                    }
                }).subscribe(new ApiErrorSubscriber<ResponseBody>()
                {
                    @Override
                    public void onNext(ResponseBody response)
                    {
                        dismissMessageDialog();

                        ToastUtil.show("保存成功");

                        DiaryBookManager.getInstance().refreshDiaryBooks();
                    }

                    @Override
                    public void onError(Throwable throwable)
                    {
                        super.onError(throwable);
                        dismissMessageDialog();

                        ToastUtil.show("保存失败");
                    }
                }));
    }

    /**
     * Called from initData and from onNewIntent, so it must read the activity's current Intent. A
     * missing id (0) or an id not present in DiaryBookManager's list shows an error toast and
     * finishes the activity.
     */
    private void loadDiaryBook()
    {
        Intent intent = getIntent();
        long diaryBookId = intent.getLongExtra("EXTRA_DIARY_BOOK_ID", 0);

        DiaryBookModel curDiaryBook = null;
        // 刷新手帐本列表
        diaryBookList = DiaryBookManager.getInstance().getDiaryBooks();
        if (diaryBookId != 0)
        {
            for (DiaryBookModel diaryBookModel : diaryBookList)
            {
                if (diaryBookId == diaryBookModel.getDiaryBookId())
                {
                    curDiaryBook = diaryBookModel;
                    break;
                }
            }
        }

        if (curDiaryBook == null)
        {
            ToastUtil.show("参数错误");
            finish();
            return;
        }

        // 设置提示
        showRenderTypeTip(curDiaryBook);

        mBottomBar.setVisibility((curDiaryBook.getDiaryBookType() == DiaryBookModel.DRAFT_BOOK ? View.GONE : View.VISIBLE));
        mIvPrint.setVisibility(((curDiaryBook.getDiaryBookType() == DiaryBookModel.DRAFT_BOOK || !AppConfigManager.getInstance().isPrintEnabled()) ? View.GONE : View.VISIBLE));

        mTvTitle.setText(curDiaryBook.getDiaryBookTitle());
        diaryBookLayout.setCategory(curDiaryBook);
        diaryBookLayout.refreshData();

        // Tips after a save are only offered when the launcher flagged that the user has just
        // edited a diary.
        boolean afterEditDiary = intent.getBooleanExtra("EXTRA_AFTER_EDIT_DIARY", false);
        if (afterEditDiary)
        {
            // 设置提示
            showPendingTips(curDiaryBook);
        }
    }

    /**
     * Title and category are updated before refreshData so the pager loads the new book's diaries.
     */
    private void switchDiaryBook(DiaryBookModel diaryBookModel)
    {
        diaryBookLayout.setCategory(diaryBookModel);
        mTvTitle.setText(diaryBookModel.getDiaryBookTitle());
        diaryBookLayout.refreshData();
    }

    private void showRateDialog()
    {
        if (rateDialog == null)
        {
            rateDialog = new RateDialog(this);
        }
        rateDialog.show();
    }

    /**
     * Shows at most one tip per call, in this priority: notification permission for public books,
     * then the password prompt for private books without an app password, then the rating dialog,
     * and otherwise the ad popup. The notification and password tips each clear their own flag so
     * they appear only once.
     */
    private void showPendingTips(DiaryBookModel curDiaryBook)
    {
        int saveDiaryCount = PrefsHelper.getInt("PREF_SAVE_DIARY_COUNT", 0);
        boolean needRequestNotificationAuth = PrefsHelper.getBoolean("PREF_NEED_SHOW_NOTIFICATION_TIP", true) && !NotificationManagerCompat.from(this).areNotificationsEnabled();
        boolean showRate = PrefsHelper.getBoolean("PREF_NEED_RATE", true);
        boolean needShowPasswordTip = PrefsHelper.getBoolean("PREF_NEED_SHOW_PASSWORD_TIP", true) && curDiaryBook.getDiaryBookType() == DiaryBookModel.PRIVATE_BOOK && !PasswordUtil.hasPassword();
        // If notifications are off but the book is not public, this branch is skipped and the
        // password tip or a later branch runs instead.
        if (needRequestNotificationAuth && curDiaryBook.getDiaryBookType() == DiaryBookModel.PUBLIC_BOOK)
        {
            // 显示请求权限弹窗
            new NotificationTipDialog(DiaryBookActivity.this).show();

            // 需要保存不再弹窗
            PrefsHelper.putBoolean("PREF_NEED_SHOW_NOTIFICATION_TIP", false);
        } else if (needShowPasswordTip)
        {
            BaseTipDialog passwordTipDialog = new BaseTipDialog(this);
            passwordTipDialog.setTipTexts("需要开启app小密码来保护你的私人日记吗？（也可后续到设置开启）", "不开启", "开启");
            passwordTipDialog.setOnTipClickListener(new BaseTipDialog.OnTipClickListener()
            {
                @Override
                public void onLeftClick()
                {
                }

                @Override
                public void onRightClick()
                {
                    Intent passwordIntent = new Intent(DiaryBookActivity.this, PasswordSettingActivity.class);
                    passwordIntent.putExtra("EXTRA_ACTION_PASSWORD", 1);
                    startActivity(passwordIntent);
                }
            });
            passwordTipDialog.show();

            // 需要保存不再弹窗
            PrefsHelper.putBoolean("PREF_NEED_SHOW_PASSWORD_TIP", false);
        } else if (showRate)
        {
            // The rating dialog is limited to two showings, each at least two saves apart. For
            // example, with 0 saves and a threshold of 0 it shows, setting the threshold to 2 and
            // the count to 1; 1 save then gives the ad popup instead; 2 saves show it again,
            // setting the threshold to 4 and the count to 2; the next call clears PREF_NEED_RATE
            // and falls back to the ad popup.
            int showRateCount = PrefsHelper.getInt("PREF_SHOW_RATE_DIALOG_COUNT", 0);
            // 如果大于2次，不再显示
            if (showRateCount >= 2)
            {
                PrefsHelper.putBoolean("PREF_NEED_RATE", false);
                // 显示广告弹窗
                showAdPopup(null);
                return;
            }
            // 保存日记次数达到下次评分的次数时，显示评分弹窗
            int nextShowRateDiaryCount = PrefsHelper.getInt("PREF_NEXT_SHOW_RATE_DIARY_COUNT", 0);
            if (saveDiaryCount >= nextShowRateDiaryCount)
            {
                PrefsHelper.putInt("PREF_NEXT_SHOW_RATE_DIARY_COUNT", saveDiaryCount + 2);
                PrefsHelper.putInt("PREF_SHOW_RATE_DIALOG_COUNT", showRateCount + 1);
                showRateDialog();
            } else
            {
                // 显示广告弹窗
                showAdPopup(null);
            }
        } else
        {
            // 显示广告弹窗
            showAdPopup(null);
        }
    }

    private void showRenderTypeTip(DiaryBookModel curDiaryBook)
    {
        // Only books whose render type is 0 get the prompt. The dialog cannot be cancelled and
        // offers only the right button, which opens the image picker with request code 1017.
        if (curDiaryBook.getRenderType() != 0)
        {
            return;
        }

        BaseTipDialog passwordTipDialog = new BaseTipDialog(this);
        passwordTipDialog.setCancelable(false);
        passwordTipDialog.setCanceledOnTouchOutside(false);
        passwordTipDialog.setTipTexts("新的手帐本封面支持高清大图啦，需要你动动手指重新设置以获得最佳展示效果", null, "进入设置");
        passwordTipDialog.setOnTipClickListener(new BaseTipDialog.OnTipClickListener()
        {
            @Override
            public void onLeftClick()
            {

            }

            @Override
            public void onRightClick()
            {
                startActivityForResult(GalleryIntentUtil.createPickImageIntent(), 1017);
            }
        });
        passwordTipDialog.show();
    }

    /**
     * A result without data is ignored. A result with no image Uri shows a failure toast instead
     * of opening the crop screen.
     */
    private void handlePhotoPick(Intent data)
    {
        if (data == null)
        {
            return;
        }
        // 进入裁剪页面
        Uri uri = data.getData();
        if (uri == null)
        {
            ToastUtil.show("获取图片失败");
            return;
        }

        Intent intent = new Intent(this, PurePhotoCropActivity.class);
        intent.putExtra("EXTRA_PHOTO_URI", uri.toString());
        intent.putExtra("EXTRA_CROP_TYPE", 1);
        startActivityForResult(intent, 1001);
    }

    private void handleCropResult(Intent data)
    {
        if (data == null)
        {
            return;
        }

        // The cropped image is passed through BitmapCache under an id instead of inside the
        // Intent. It is removed right after it is read, so the cache does not keep it.
        String imageId = data.getStringExtra("EXTRA_CROP_IMAGE_ID");
        Bitmap bitmap = BitmapCache.getInstance().getBitmap(imageId);
        if (bitmap == null)
        {
            return;
        }
        BitmapCache.getInstance().removeBitmap(imageId);

        bitmap = ImageUtil.scaleDownBitmap(bitmap);

        DiaryBookCoverModel diaryBookCoverModel = new DiaryBookCoverModel();
        // The scaled bitmap becomes a custom cover with render type 1, which stops
        // showRenderTypeTip from prompting again for this book once the save completes.
        diaryBookCoverModel.setRenderType(1);
        diaryBookCoverModel.setCustomizeCover(bitmap);

        CategoryModel category = diaryBookLayout.getCategory();
        if (category instanceof DiaryBookModel)
        {
            // In this callback, logWarning shows the saving dialog, logMaterialEvent reports
            // success and logDebug reports failure; both of the last two dismiss the dialog.
            DiaryBookManager.getInstance().saveDiaryBook((DiaryBookModel) category, diaryBookCoverModel, new MaterialEventCallback()
            {
                @Override
                public void logWarning(String content, Object... formatArgs)
                {
                    showMessageDialog("保存中...");
                }

                @Override
                public void logMaterialEvent(String content, Object... formatArgs)
                {
                    ToastUtil.show("封面修改成功");
                    dismissMessageDialog();
                }

                @Override
                public void logDebug(String content, Object... formatArgs)
                {
                    ToastUtil.show("封面修改失败");
                    dismissMessageDialog();
                }
            });
        }
    }

    @Override
    public void onDiaryBooksChanged(int type, Bundle extras)
    {
        // Does nothing while the pager shows a category that is not a diary book; in that case the
        // list snapshot is not refreshed either.
        CategoryModel curDiaryCat = diaryBookLayout.getCategory();
        if (!(curDiaryCat instanceof DiaryBookModel))
        {
            return;
        }
        // 刷新手帐本列表
        diaryBookList = DiaryBookManager.getInstance().getDiaryBooks();
        DiaryBookModel curDiaryBook = (DiaryBookModel) curDiaryCat;
        if (bookSelectPopup != null)
        {
            bookSelectPopup.setDiaryBooks(diaryBookList);
        }

        // An empty list keeps whatever book is already shown.
        if (diaryBookList.size() == 0)
        {
            return;
        }
        // Keeps showing the same book by id, now using the fresh model so that renamed titles or
        // changed covers appear. If the book is gone, it falls back to the first book in the list.
        DiaryBookModel showDiarybook = diaryBookList.get(0);
        for (DiaryBookModel diaryBookModel : diaryBookList)
        {
            if (curDiaryBook.getDiaryBookId() == ((DiaryBookModel) diaryBookModel).getDiaryBookId())
            {
                showDiarybook = diaryBookModel;
                break;
            }
        }

        diaryBookLayout.setCategory(showDiarybook);
        mTvTitle.setText(showDiarybook.getDiaryBookTitle());
        diaryBookLayout.refreshData();

        // 刷新手帐
        if (diarySavePopup != null)
        {
            // An open save popup also reloads its book choices, so a book created or renamed
            // meanwhile can be picked.
            diarySavePopup.refreshDiaryBooks();
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    private void showAdPopup(List<VipAdModel> adList)
    {
        // Super VIP users never see the ad. Preference keys are suffixed with the user id, so each
        // account keeps its own rotation index and last-shown day.
        if (UserManager.getInstance().isSVip())
        {
            return;
        }
        String key = "" + UserManager.getInstance().getUserId();
        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        int curIndex = PrefsHelper.getInt("KEY_AD_LIST_INDEX" + key, 1);
        int lastDate = PrefsHelper.getInt("KEY_AD_LIST_POPUP_DATE" + key, -1);

        // Only the day of year is stored and compared, so at most one ad is shown per day number.
        if (today == lastDate)
        {
            // 今天已经弹窗过了
            return;
        }

        if (adList == null)
        {
            // The cached image for the current index is shown if present. Otherwise the ad list is
            // requested, and the early return leaves the index and date unchanged, so the
            // onSuccess call back into this method still shows an ad that same day.
            File file = new File(getCacheDir().getPath() + "/ad_cache_" + curIndex + ".png");
            if (!file.exists())
            {
                requestAdList();
                return;
            } else
            {
                VipAdDialog2 adDialog = new VipAdDialog2(curIndex, file, this);
                // Showing is posted to mBottomBar, the dialog's anchor, so it runs after the
                // current work instead of inside it.
                mBottomBar.post(() -> showCachedAdDialog(adDialog));
            }
        } else
        {
            // With a fresh list, an index past the list's end shows nothing, but the index still
            // advances and the day is still recorded below.
            if (curIndex < adList.size())
            {
                VipAdDialog2 adDialog = new VipAdDialog2(adList.get(curIndex), this);
                mBottomBar.post(() -> showRemoteAdDialog(adDialog));
            }
        }

        // The index starts at 1 and advances once per shown day (1, 2 ... 9). When it reaches 10
        // it becomes 0, and from then on it stays at 0, because 0 is not advanced.
        curIndex = curIndex == 0 ? curIndex : curIndex + 1;
        curIndex = curIndex >= 10 ? 0 : curIndex;
        PrefsHelper.putInt("KEY_AD_LIST_INDEX" + key, curIndex);
        PrefsHelper.putInt("KEY_AD_LIST_POPUP_DATE" + key, today);
    }

    private void requestAdList()
    {
        // doRequest delivers the result to onSuccess or onFailure on this activity, where the
        // stored Observable identifies it; the false argument is passed to doRequest as given.
        adRequestSubscription = ApiClient.getInstance().getApiService().getVipAds();
        doRequest(adRequestSubscription, this, false);
    }

    private void showCachedAdDialog(VipAdDialog2 adDialog)
    {
        adDialog.showAtAnchor(mBottomBar);
    }

    private void showRemoteAdDialog(VipAdDialog2 adDialog)
    {
        adDialog.showAtAnchor(mBottomBar);
    }

    @Override
    protected void onPause()
    {
        // Dismissing here keeps the message dialog from staying open after the activity leaves the
        // foreground.
        super.onPause();

        // 确保dialog消失
        dismissMessageDialog();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The pager and the share SDK are released, the presenter's pending requests are cleared,
        // and the manager listener registered in initViews is removed.
        diaryBookLayout.onDestroy();
        UMShareAPI.get(this).release();
        // 取消网络请求
        presenter.clearSubscriptions();

        DiaryBookManager.getInstance().removeListener(this);
    }

    @Override
    public void handleUserUnLogin(Intent data)
    {
        super.handleUserUnLogin(data);
        // Closes the book screen after the base class has handled the logged-out state.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // setIntent must come before loadDiaryBook, which reads getIntent(); otherwise the old
        // book id would be loaded again.
        setIntent(intent);
        loadDiaryBook();
    }
}
