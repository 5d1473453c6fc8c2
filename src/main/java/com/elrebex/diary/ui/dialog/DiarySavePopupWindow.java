/*
 * Collects a diary's title, publish time, target diary book, topics and tags in a bottom popup,
 * then hands them to a SaveListener. The constructor binds the views, fills diaryBooks from
 * DiaryBookManager through loadDiaryBooks, and then builds the horizontal book list in
 * setupDiaryBookList. loadDiaryBooks must run first because it computes selectedBookIndex,
 * localBookIndex and defaultBookIndex, which the list setup reads. The adapter shares the
 * diaryBooks list and owns the live selection, which clickSave, clickTagContent and
 * refreshDiaryBooks read back. Topics and tags are kept in two arrays set through
 * updateTagContent; on save they are trimmed to two topics and three tags, stripped of hash marks
 * and sent as JSON array strings.
 */
package com.elrebex.diary.ui.dialog;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrebex.diary.R;
import com.elrebex.diary.activity.DiaryBookSettingActivity;
import com.elrebex.diary.activity.TagSelectActivity;
import com.elrebex.diary.adapter.ModelListAdapter;
import com.elrebex.diary.adapter.holder.BaseViewHolder;
import com.elrebex.diary.api.ApiClient;
import com.elrebex.diary.api.ApiErrorSubscriber;
import com.elrebex.diary.cache.DiaryBookManager;
import com.elrebex.diary.g.PrefsHelper;
import com.elrebex.diary.user.UserManager;
import com.elrebex.diary.util.ByteLengthInputFilter;
import com.elrebex.diary.util.DateTextUtil;
import com.elrebex.diary.util.RecyclerViewSpacing;
import com.elrebex.m_common.util.DateFormatUtil;
import com.elrebex.m_common.util.ToastUtil;
import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.model.DiaryModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.TagModel;
import com.elrebex.m_model.model.TopicModel;
import com.elrebex.m_model.model.UserInfo;
import com.elrebex.m_model.model.diarybook.DiaryBookModel;
import com.elrebex.m_model.model.diarybook.DiaryBookModelV3;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 保存日记弹框
 */
public class DiarySavePopupWindow extends DimBackgroundDialog implements ModelListAdapter.OnItemEventListener
        , com.bigkoo.pickerview.listener.OnTimeSelectListener {
    /**
     * 日历列表
     */
    public List<IModel> diaryBooks;
    /**
     * 日记
     */
    protected DiaryModel diary;
    /**
     * 选中的标签列表
     */
    protected String[] tags;
    /**
     * 选中的话题列表
     */
    protected String[] topics;
    /**
     * 选择的日期
     */
    protected Date selectedDate;
    /**
     * 日历列表的数据适配器
     */
    protected ModelListAdapter diaryBookAdapter;
    /**
     * These view fields are filled by DiarySavePopupWindow_ViewBinding when ButterKnife.bind runs
     * in the constructor, so they are null before that call.
     */
    @BindView(R.id.rv_diary_book_list)
    RecyclerView mRvDiaryBook;
    @BindView(R.id.tv_tag_content)
    TextView mTvTagContent;
    @BindView(R.id.tv_diary_title)
    TextView mTvTitle;
    @BindView(R.id.et_diary_title)
    EditText mEtDiaryTitle;
    @BindView(R.id.tv_date_time)
    TextView mTvDateTime;
    @BindView(R.id.vw_mask)
    View mMaskView;
    @BindView(R.id.tv_save)
    TextView mTvSave;
    @BindView(R.id.tv_tag_title)
    TextView mTvTag;
    @BindView(R.id.iv_tag)
    ImageView mIvTag;
    /**
     * The root of the inflated layout. It is passed to setContentView and is the source that
     * ButterKnife searches for views.
     */
    private View rootView;
    private Context context;
    /**
     * Receives the result of clickSave and saveWithNewBook. It is called without a null check, so
     * it must be set before either runs.
     */
    private SaveListener saveListener;
    /**
     * Passed to getFilteredDiaryBooks on every load, so it decides which books the list can
     * contain.
     */
    private boolean includeHidden;
    /**
     * Created lazily on the first click on the date field and then reused.
     */
    private PickerPopup dateTimePicker;

    /**
     * 已经选中的日历
     */
    private int selectedBookIndex = -1;
    /**
     * 默认日历索引
     */
    private int defaultBookIndex = -1;
    /**
     * 本地日历索引
     */
    private int localBookIndex = -1;

    /**
     * 是否允许编辑标签
     */
    private boolean tagEditable = true;

    /**
     * 不允许修改日历
     */
    private boolean bookLocked;
    /**
     * 稳定话题
     */
    private String stableTopic;

    /**
     * The order matters: views are bound before loadDiaryBooks writes the title and tag text, and
     * loadDiaryBooks runs before setupDiaryBookList reads its indices and wraps diaryBooks in the
     * adapter. bookLocked is still false during this constructor, because only setBookLocked sets
     * it.
     */
    public DiarySavePopupWindow(Context context, DiaryModel diary, boolean includeHidden) {
        super(context);
        diaryBooks = new ArrayList<>();
        this.context = context;
        this.diary = diary;
        this.includeHidden = includeHidden;

        rootView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        setContentView(rootView);
        ButterKnife.bind(this, rootView);

        setupWindow();
        loadDiaryBooks();
        setupDiaryBookList();

        // With an empty cache, the list built above may hold only the add item. A refresh is
        // requested here, but the popup rebuilds its own list only when refreshDiaryBooks is
        // called.
        if (DiaryBookManager.getInstance().getDiaryBooks().isEmpty())
        {
            DiaryBookManager.getInstance().refreshDiaryBooks();
        }
    }

    /**
     * Uses the real current instant as the chosen date, but shows a fixed label instead of the
     * formatted time.
     */
    private void showCurrentTime() {
        selectedDate = new Date();
        selectedDate.setTime(System.currentTimeMillis());
        mTvDateTime.setText("当前时间");
    }

    /**
     * 显示选择日期弹框
     */
    private void showDateTimePicker() {
        // The dismiss listener is attached only once, when the picker is created, so each close of
        // the picker fades the mask out.
        if (dateTimePicker == null) {
            dateTimePicker = new PickerPopup(context, this);
            dateTimePicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    fadeOutMask();
                }
            });
        }

        // The isShowing guard keeps a second tap from running the mask fade-in again over a picker
        // that is already open.
        if (!dateTimePicker.isShowing()) {
            dateTimePicker.show();
            fadeInMask();
            hideKeyboard();
        }
    }

    /**
     * 显示半黑色蒙版
     */
    private void fadeInMask() {
        // Animates the mask alpha from 0 to 1 over 250 ms. fadeOutMask uses the same duration in
        // reverse.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1.0f);
        valueAnimator.setDuration(250);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (float) animation.getAnimatedValue();
                mMaskView.setAlpha(alpha);
            }
        });
        valueAnimator.start();
        mMaskView.setAlpha(0);
        mMaskView.setVisibility(View.VISIBLE);
    }

    /**
     * Uses the title field's window token, so the keyboard is hidden only while that field is
     * attached to a window.
     */
    private void hideKeyboard() {
        // 隐藏软键盘
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        imm.hideSoftInputFromWindow(mEtDiaryTitle.getWindowToken(), 0);
    }

    /**
     * 设置Window
     */
    private void setupWindow() {
        // The window must be focusable so that the title EditText can take keyboard input.
        // ADJUST_RESIZE shrinks the window instead of letting the keyboard cover it.
        setAnimationStyle(R.style.MenuAnimationStyle);
        // 设置可获取焦点
        setFocusable(true);
        // 设置背景
        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.share_window_bg));
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * 设置日记本列表
     */
    private void setupDiaryBookList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        diaryBookAdapter = new ModelListAdapter(diaryBooks);

        // 未锁定、日记没有日记本ID但有rootId时，选中本地日历
        if (!bookLocked && diary != null && 0 == diary.getDiaryBookId() && diary.getRootDiaryId() != 0 && localBookIndex >= 0) {
            selectedBookIndex = localBookIndex;
        }

        diaryBookAdapter.setSelectedPosition(selectedBookIndex);
        diaryBookAdapter.setItemEventListener(this);

        mRvDiaryBook.setLayoutManager(layoutManager);
        mRvDiaryBook.setAdapter(diaryBookAdapter);
        RecyclerViewSpacing.addRightSpacing(mRvDiaryBook);
        // Without a diary, no date is set here, so selectedDate stays null until the user picks
        // one.
        if (diary != null) {
            UserInfo userInfo = diary.getUser();
            if (UserManager.getInstance().isCurrentUser(userInfo)) {
                // 日记是自己的
                String publishDatetime = diary.getPublishDatetime();
                if (TextUtils.isEmpty(publishDatetime)) {
                    // 发表日期为空，设置日期为当前时间
                    showCurrentTime();
                } else {
                    // 解析时间并显示
                    try {
                        Date publishTime = DateTextUtil.parseDateTime(publishDatetime).getTime();
                        // The display format is year.month.day-hour:minute, the same one used by
                        // onTimeSelect and the title hint.
                        String dateNowStr = DateFormatUtil.format(publishTime.getTime(), "yyyy.MM.dd-HH:mm");
                        mTvDateTime.setText(dateNowStr);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // 不是自己的日记，直接显示当前时间
                showCurrentTime();
            }
            // 类型为3的日记禁止修改标题
            if (diary.getType() == DiaryModel.TYPE_NOTE)
            {
                // Makes the title field non-focusable for the note type, so the user cannot type
                // in it.
                mEtDiaryTitle.setFocusable(false);
            }
            else
            {
                mEtDiaryTitle.setFocusable(true);
            }

            // 从服务器中获取日记的rootId对应的日记，然后判断
            // 是否是用户自己的，如果是，选中默认日历
            if (0 == diary.getDiaryBookId() && diary.getRootDiaryId() != 0) {
                // The request is asynchronous. If it succeeds, its callback can replace the
                // local-book selection made above with the default book.
                ApiClient.getInstance().getDiaryById(diary.getRootDiaryId())
                        .subscribe(new ApiErrorSubscriber<BaseResponse<DiaryModel>>() {

                            @Override
                            public void onNext(BaseResponse<DiaryModel> response) {
                                // A null or failed response leaves the selection as it was.
                                if (response == null || !response.isSucceed()) {
                                    return;
                                }

                                DiaryModel diaryModel = response.getData();
                                // bookLocked is read when the response arrives, so a lock set
                                // after construction still stops this switch.
                                if (!bookLocked && UserManager.getInstance().isCurrentUser(diaryModel.getUser())
                                        && defaultBookIndex >= 0) {
                                    selectedBookIndex = defaultBookIndex;
                                    diaryBookAdapter.setSelectedPosition(selectedBookIndex);
                                }

                            }
                        });
            }
        }

        // setFilters replaces any filters declared in the layout with this single byte-length
        // filter.
        mEtDiaryTitle.setFilters(new InputFilter[]{new ByteLengthInputFilter()});

        // 禁止改变的动画
        RecyclerViewSpacing.disableChangeAnimation(mRvDiaryBook);
    }

    /**
     * 为没有#的话题标签增加起始#
     */
    private String prefixHash(String tag) {
        // For example, "tag" becomes "#tag", while "#tag" is returned unchanged.
        if (!tag.startsWith("#")) {
            return String.format("#%s", tag);
        }

        return tag;
    }

    /**
     * Adds a missing leading and trailing "#". For example, "topic" becomes "#topic#" and "#a"
     * becomes "#a#".
     */
    private String wrapHash(String topic) {
        if (!topic.startsWith("#")) {
            topic = String.format("#%s", topic);
        }

        if (!topic.endsWith("#")) {
            topic = String.format("%s#", topic);
        }

        return topic;
    }

    /**
     * 隐藏蒙版
     */
    private void fadeOutMask() {
        // Fades the mask from 1 to 0, then a Handler posted with the same 250 ms hides the view
        // with GONE once the fade has run.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1.0f, 0);
        valueAnimator.setDuration(250);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (float) animation.getAnimatedValue();
                mMaskView.setAlpha(alpha);
            }
        });
        valueAnimator.start();
        Handler handlerCloseMask = new Handler();
        handlerCloseMask.postDelayed(new Runnable() {
            @Override
            public void run() {
                mMaskView.setVisibility(View.GONE);
            }
        }, 250);
    }

    /**
     * Called from the constructor, so an override runs before any subclass fields are set.
     */
    protected int getLayoutId() {
        return R.layout.layout_diary_save_popwindow;
    }

    public void setSaveListener(SaveListener saveListener) {
        this.saveListener = saveListener;
    }

    /**
     * The constructor has already loaded the list as unlocked. The lock affects the root-diary
     * callback and later loadDiaryBooks calls made through refreshDiaryBooks.
     */
    public void setBookLocked(boolean locked)
    {
        bookLocked = locked;
    }

    /**
     * Selects the first DiaryBookModelV3 whose id matches, skipping the add item. An id of 0, or
     * an id with no match, leaves the selection unchanged.
     */
    public void selectBookById(long bookId)
    {
        if (bookId == 0)
        {
            return;
        }

        for (int i = 0; i < diaryBooks.size(); i++)
        {
            IModel item = diaryBooks.get(i);
            if (item instanceof DiaryBookModelV3)
            {
                DiaryBookModelV3 diaryBookModelV3 = (DiaryBookModelV3)item;
                if (diaryBookModelV3.getDiaryBookModel().getDiaryBookId() == bookId)
                {
                    diaryBookAdapter.setSelectedPosition(i);
                    return;
                }
            }
        }
    }

    /**
     * An empty topic only stores the value. A real topic locks tag editing and replaces the topics
     * with this one while clearing the tags.
     */
    public void setStableTopic(String topic) {
        this.stableTopic = topic;

        if (TextUtils.isEmpty(topic)) {
            return;
        }

        tagEditable = false;

        updateTagContent(new String[]{topic}, null);
    }

    /**
     * Stores both arrays as the current selection and rebuilds the display text. For example,
     * topics ["a"] and tags ["b"] produce "#a#    #b    ".
     */
    public void updateTagContent(String[] topics, String[] tags) {
        this.topics = topics;
        this.tags = tags;

        StringBuilder stringBuilder = new StringBuilder();
        if (topics != null) {
            for (String topic : topics) {
                stringBuilder.append(wrapHash(topic));
                stringBuilder.append("    ");
            }
        }
        if (tags != null) {
            for (String tag : tags) {
                stringBuilder.append(prefixHash(tag));
                stringBuilder.append("    ");
            }
        }

        String tagString = stringBuilder.toString();
        // If the text contains a comma, everything from the last comma onward is cut. For example,
        // "#x,y#    " becomes "#x".
        if (tagString.contains(",")) {
            int index = tagString.lastIndexOf(",");
            tagString = tagString.substring(0, index);
        }

        mTvTagContent.setText(tagString);
    }

    /**
     * 选中日期的回调
     *
     * @param date 选中的日期
     * @param v    选中的日期对应的View
     */
    @Override
    public void onTimeSelect(Date date, View v) {
        // Called by the PickerPopup, which was built with this popup as its listener. This is the
        // only place that sets a picked date.
        selectedDate = date;
        mTvDateTime.setText(DateFormatUtil.format(date, "yyyy.MM.dd-HH:mm"));
    }

    @OnClick(R.id.tv_date_time)
    void clickDatetime() {
        showDateTimePicker();
    }

    @OnClick(R.id.tv_save)
    public void clickSave() {
        String title = mEtDiaryTitle.getText().toString();
        // 如果标题没有，用占位符的文字代替标题
        if (TextUtils.isEmpty(title.trim())) {
            title = mEtDiaryTitle.getHint().toString();
        }

        if (TextUtils.isEmpty(title.trim())) {
            ToastUtil.show(2131624270);
            return;
        }

        int selectedPosition = diaryBookAdapter.getSelectedPosition();
        // A position of -1 means nothing is selected, for example when the list has no public or
        // private book.
        if (selectedPosition < 0) {
            ToastUtil.show(R.string.please_select_diary_book);
            return;
        }

        // The cast expects a DiaryBookModelV3. onItemEventNotify selects only items of that type,
        // and opens settings for the add item instead.
        DiaryBookModelV3 diaryBookModelV3 = (DiaryBookModelV3) diaryBooks.get(selectedPosition);
        if (diaryBookModelV3 == null) {
            ToastUtil.show(R.string.please_select_diary_book);
            return;
        }

        JSONArray topicsArray = new JSONArray();
        if (topics != null)
        {
            // Only the first two topics and first three tags are sent, with hash marks stripped.
            // For example, topics ["#a#","#b#","#c#"] become ["a","b"]. Null arrays produce "[]".
            for (int i = 0, length = Math.min(2, topics.length); i < length; i++)
            {
                topicsArray.put(stripHash(topics[i]));
            }
        }

        JSONArray tagArray = new JSONArray();
        if (tags != null) {
            for (int i = 0, length = Math.min(3, tags.length); i < length; i++)
            {
                tagArray.put(stripHash(tags[i]));
            }
        }

        // The book, the date (which can be null) and the JSON strings go to the listener, and the
        // popup closes straight away.
        saveListener.onSave(title, selectedDate, diaryBookModelV3.getDiaryBookModel(), topicsArray.toString(), tagArray.toString());
        dismiss();
    }

    @OnClick(R.id.tv_tag_content)
    void clickTagContent() {
        // Tag editing is switched off once setStableTopic has been given a non-empty topic.
        if (!tagEditable) return;

        Intent intent = new Intent(context, TagSelectActivity.class);
        int selectedPosition = diaryBookAdapter.getSelectedPosition();
        // Hot topics are offered when no valid book is selected, when the selected item is not a
        // book, or when the selected book is a PUBLIC_BOOK.
        boolean showHotTopic = selectedPosition < 0 || selectedPosition >= diaryBooks.size();
        if (!showHotTopic)
        {
            IModel item = diaryBooks.get(selectedPosition);
            showHotTopic = !(item instanceof DiaryBookModelV3) || ((DiaryBookModelV3) item).getDiaryBookModel().getDiaryBookType() == DiaryBookModel.PUBLIC_BOOK;
        }
        intent.putExtra("EXTRA_SHOW_HOT_TOPIC", showHotTopic);
        // The arrays may be null. They are passed as they are, so the tag screen starts from the
        // current selection.
        intent.putExtra("EXTRA_TOPIC_LIST", topics);
        intent.putExtra("EXTRA_TAG_LIST", tags);
        if (!TextUtils.isEmpty(stableTopic)) {
            intent.putExtra("EXTRA_STABLE_TOPIC", stableTopic);
        }

        ((Activity)context).startActivityForResult(intent, 1005);
    }

    @OnClick(R.id.iv_tag)
    void clickTagIcon() {
        clickTagContent();
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden first, while the title field still belongs to the showing window
        // and has a valid token.
        hideKeyboard();
        super.dismiss();
    }

    @Override
    public void showAtBottom(View parentView) {
        super.showAtBottom(parentView);
    }

    /**
     * Repeats the checks in clickSave, but saves into the given new book with the given id instead
     * of the selected one. A selection must still exist, even though it is only checked.
     */
    public void saveWithNewBook(DiaryBookModel diaryBookModel, long bookId) {
        String title = mEtDiaryTitle.getText().toString();
        // 如果标题没有，用占位符的文字代替标题
        if (TextUtils.isEmpty(title.trim())) {
            title = mEtDiaryTitle.getHint().toString();
        }

        if (TextUtils.isEmpty(title.trim())) {
            ToastUtil.show(2131624270);
            return;
        }

        int selectedPosition = diaryBookAdapter.getSelectedPosition();
        if (selectedPosition < 0) {
            ToastUtil.show(R.string.please_select_diary_book);
            return;
        }

        DiaryBookModelV3 diaryBookModelV3 = new DiaryBookModelV3(diaryBookModel);
        diaryBookModelV3.getDiaryBookModel().setDiaryBookId(bookId);
        // The new book is appended after any add item, and the adapter is not told about it here.
        diaryBooks.add(diaryBookModelV3);

        JSONArray topicsArray = new JSONArray();
        if (topics != null)
        {
            for (int i = 0, length = Math.min(2, topics.length); i < length; i++)
            {
                topicsArray.put(stripHash(topics[i]));
            }
        }

        JSONArray tagArray = new JSONArray();
        if (tags != null) {
            for (int i = 0, length = Math.min(3, tags.length); i < length; i++)
            {
                tagArray.put(stripHash(tags[i]));
            }
        }

        saveListener.onSave(title, selectedDate, diaryBookModelV3.getDiaryBookModel(), topicsArray.toString(), tagArray.toString());
        dismiss();
    }

    @Override
    public void onItemEventNotify(String eventType, View view, IModel model, int pos) {
        if (model instanceof DiaryBookModelV3) {
            if (pos >= 0) {
                diaryBookAdapter.setSelectedPosition(pos);

                DiaryBookModelV3 diaryBookModelV3 = (DiaryBookModelV3) model;
                int type = diaryBookModelV3.getDiaryBookModel().getDiaryBookType();

                // 保存到本地
                if (type == 3) {
                    mTvSave.setText("保存到本地");
                } else {
                    // 保存到云端
                    mTvSave.setText("保存到云端");

                    // 日记本类型为1时
                    if (type == 1) {
                        // 清空所有的话题
                        updateTagContent(topics = new String[0], tags);
                    }
                }
            }
        } else if (model instanceof AddDiaryBookModel) {
            // Opens book settings without asking for a result. A newly created book appears only
            // after refreshDiaryBooks runs.
            Intent intent = new Intent(context, DiaryBookSettingActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * 加载可用的日记本列表
     */
    protected void loadDiaryBooks() {
        // All indices are reset, so each load chooses its selection from scratch.
        diaryBooks.clear();
        selectedBookIndex = -1;
        localBookIndex = -1;
        defaultBookIndex = -1;

        List<DiaryBookModel> bookList = DiaryBookManager.getInstance().getFilteredDiaryBooks(true, includeHidden);
        long diaryBookId = 0;

        String title = null;
        String[] topics = null;
        String[] tags = null;
        // Only the current user's own diary fills in the book id, title, tags and topics. For
        // other users the previous tag display stays as it was.
        if (diary != null) {
            UserInfo userInfo = diary.getUser();
            if (UserManager.getInstance().isCurrentUser(userInfo)) {
                diaryBookId = diary.getDiaryBookId();
                title = diary.getDiaryTitle();

                // 设置标签信息
                if (!TextUtils.isEmpty(diary.getTagListStr())) {
                    try {
                        JSONArray jsonArray = new JSONArray(diary.getTagListStr());
                        int length = jsonArray.length();
                        tags = new String[jsonArray.length()];
                        for (int i = 0; i < length; i++) {
                            tags[i] = jsonArray.getString(i);
                        }
                    } catch (JSONException jsonException) {
                        jsonException.printStackTrace();
                    }
                } else {
                    List<TagModel> tagModelList = diary.getTagList();
                    if (tagModelList != null) {
                        tags = new String[tagModelList.size()];
                        for (int i = 0; i < tagModelList.size(); i++) {
                            tags[i] = tagModelList.get(i).getTagName();
                        }
                    }
                }

                // 设置话题信息
                if (!TextUtils.isEmpty(diary.getTopicListStr())) {
                    try {
                        JSONArray jsonArray = new JSONArray(diary.getTopicListStr());
                        int length = jsonArray.length();
                        topics = new String[jsonArray.length()];
                        for (int i = 0; i < length; i++) {
                            topics[i] = jsonArray.getString(i);
                        }
                    } catch (JSONException jsonException) {
                        jsonException.printStackTrace();
                    }
                } else {
                    List<TopicModel> topicModelList = diary.getTopicList();
                    if (topicModelList != null) {
                        topics = new String[topicModelList.size()];
                        for (int i = 0; i < topicModelList.size(); i++) {
                            topics[i] = topicModelList.get(i).getTopicName();
                        }
                    }
                }

                updateTagContent(topics, tags);
            }
        }

        // 如果未设置日记本ID，从偏好设置里面获取最后一次编辑的日记本ID
        if (diaryBookId == 0) {
            // Falls back to the last book saved in preferences, or 0 when there is none, in which
            // case no id can match.
            diaryBookId = PrefsHelper.getLong("LAST_EDIT_DIARY_BOOK_ID", 0l);
        }

        // A diary without a title gets a hint instead. clickSave and saveWithNewBook use that hint
        // as the title when the field is left blank.
        if (!TextUtils.isEmpty(title)) {
            // 设置日记的标题信息
            mEtDiaryTitle.setText(title);
        } else if (diary != null) {
            // 设置默认的标题文字
            Date date = new Date();
            date.setTime(System.currentTimeMillis());
            String hintText = diary.getType() == DiaryModel.TYPE_NOTE ?
                    context.getResources().getString(R.string.hint_save_local_diary_title)
                    : context.getResources().getString(R.string.hint_create_new_diary_title);
            hintText += (" " + DateFormatUtil.format(date, "yyyy.MM.dd-HH:mm"));
            mEtDiaryTitle.setHint(hintText);
        }


        int historyIndex = -1;
        int cardsIndex = -1;
        for (int i = 0; i < bookList.size(); i++) {
            DiaryBookModel bookModel = bookList.get(i);

            // 如果被锁住的，只显示类型为1的日记本
            if (!bookLocked || bookModel.getDiaryBookType() == DiaryBookModel.PRIVATE_BOOK)
            {
                // 如果日记本ID相同，选中该项
                if (diaryBookId != 0 && selectedBookIndex < 0 && diaryBookId == bookModel.getDiaryBookId() &&
                        bookModel.getDiaryBookType() != DiaryBookModel.DRAFT_BOOK) {
                    selectedBookIndex = i;
                }

                // Records the first PUBLIC_BOOK and the first PRIVATE_BOOK as positions in
                // bookList.
                if (cardsIndex == -1 && bookModel.getDiaryBookType() == DiaryBookModel.PUBLIC_BOOK) {
                    cardsIndex = i;
                }

                if (historyIndex == -1 && bookModel.getDiaryBookType() == DiaryBookModel.PRIVATE_BOOK) {
                    historyIndex = i;
                }

                DiaryBookModelV3 diaryBookModelV3 = new DiaryBookModelV3(bookModel);
                diaryBooks.add(diaryBookModelV3);
            }
        }

        // The local book is the first private book and the default book is the first public book.
        // Both are -1 when no such book exists.
        localBookIndex = historyIndex;
        defaultBookIndex = cardsIndex;
        // The add item is always the last entry, and it appears only when the list is not locked.
        if (!bookLocked) {
            // 增加添加日记本项
            diaryBooks.add(new AddDiaryBookModel());
        }

        // 如果未匹配到日记本ID，默认选中类型为0的日记本，没有则选中类型为1的
        if (selectedBookIndex < 0)
        {
            // With no matching id, the public book wins. For example, cardsIndex 2 and
            // historyIndex 0 give 2, cardsIndex -1 gives 0, and both -1 give -1, which makes a
            // save show the select-book toast.
            selectedBookIndex = cardsIndex < 0 ? historyIndex : cardsIndex;
        }

        // 如果是锁住的，选中第一项
        if (bookLocked && historyIndex >= 0)
        {
            diaryBookAdapter.setSelectedPosition(0);
        }
    }

    /**
     * For example, "#topic#" becomes "topic" and "#" becomes "".
     */
    protected String stripHash(String topic) {
        if (topic.startsWith("#")) {
            topic = topic.substring(1);
        }

        if (topic.endsWith("#")) {
            topic = topic.substring(0, topic.length() - 1);
        }

        return topic;

    }

    /**
     * 刷新列表
     */
    public void refreshDiaryBooks() {
        // The topics, tags, title and picked book id are captured before loadDiaryBooks overwrites
        // them from the diary, and are put back afterwards.
        String[] currentTopics = topics;
        String[] currentTags = tags;
        String currentTitle = mEtDiaryTitle.getText().toString();
        long pickedBookId = 0;
        int picked = diaryBookAdapter == null ? -1 : diaryBookAdapter.getSelectedPosition();
        if (picked >= 0 && picked < diaryBooks.size() && diaryBooks.get(picked) instanceof DiaryBookModelV3) {
            pickedBookId = ((DiaryBookModelV3) diaryBooks.get(picked)).getDiaryBookModel().getDiaryBookId();
        }
        loadDiaryBooks();
        updateTagContent(currentTopics, currentTags);
        mEtDiaryTitle.setText(currentTitle);
        // The adapter holds the same diaryBooks list; the picked book is selected again by its id,
        // else the reloaded index is selected, before redrawing.
        if (diaryBookAdapter != null) {
            // A locked list with a private book was already set to position 0 by loadDiaryBooks,
            // so it is not reset here.
            if (!(bookLocked && localBookIndex >= 0)) {
                diaryBookAdapter.setSelectedPosition(selectedBookIndex);
            }
            selectBookById(pickedBookId);
            diaryBookAdapter.notifyDataSetChanged();
        }
    }

    public interface SaveListener {
        /**
         * Topics and tags arrive as JSON array strings, for example ["a","b"], and the date may be
         * null.
         */
        void onSave(String title, Date date, DiaryBookModel diaryBookModel, String topics, String tag);
    }

    /**
     * The list entry for adding a book. onItemEventNotify opens book settings when it is tapped,
     * and loadDiaryBooks adds it only when the list is not locked.
     */
    public class AddDiaryBookModel implements IModel {

        @Override
        public int getModelType() {
            return 72;
        }
    }

    /**
     * The view holder for the add item. Its setupView only delegates to the base holder.
     */
    public static class AddDiaryBookViewHolder extends BaseViewHolder<AddDiaryBookModel> {
        private static int resId = R.layout.list_item_add_diary_book;

        public AddDiaryBookViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setupView(AddDiaryBookModel model, int pos) {
            super.setupView(model, pos);
        }
    }
}
