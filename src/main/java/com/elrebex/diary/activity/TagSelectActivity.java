/*
 * Lets the user pick diary tags and topics and returns them as the activity result. Recent tags
 * are persisted through UserManager and shown in one FlowLayout, while hot topics are fetched from
 * ApiClient into another. Typed input is cleaned, split into tags and added to the recent list.
 * Tags are normalized to "#name" and topics to "#name#" so that stored, preset and fetched strings
 * compare equal. Topics preset through the intent are selected once the hot list arrives, a stable
 * topic cannot be deselected, and the selection limits are 3 tags and 2 topics.
 */
package com.elrebex.diary.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrebex.diary.Dimens;
import com.elrebex.diary.R;
import com.elrebex.diary.api.ApiClient;
import com.elrebex.diary.api.ApiErrorSubscriber;
import com.elrebex.diary.ui.base.FlowLayout;
import com.elrebex.diary.user.UserManager;
import com.elrebex.diary.user.UserRecentTag;
import com.elrebex.diary.util.ByteLengthInputFilter;
import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.model.TopicModel;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TagSelectActivity extends BaseActivity implements FlowLayout.OnTagItemEventListener {
    @BindView(R.id.iv_add_tag)
    ImageView mIvAddTag;

    @BindView(R.id.recent_flow_layout)
    FlowLayout mRecentFlowLayout;

    @BindView(R.id.hot_flow_layout)
    FlowLayout mHotFlowLayout;

    @BindView(R.id.tv_confirm)
    TextView mTvConfirm;

    @BindView(R.id.et_add_tag)
    EditText mEtAddTag;

    @BindView(R.id.tv_hot_topic)
    TextView mTvHotTopic;

    @BindView(R.id.iv_drop_down)
    ImageView mIvDropDown;

    @BindView(R.id.title_bar)
    View mTitleBar;

    /**
     * Normalized topic from EXTRA_STABLE_TOPIC; it stays null when the extra is absent, and
     * onTagItemClick keeps it selected.
     */
    private String stableTopic;
    /**
     * initData replaces this with the stored list, so additions and deletions change that list in
     * place and save it back whole.
     */
    private List<String> recentTags = new ArrayList<>();
    /**
     * Collapsed line limit for the hot topics; clickDropDown switches between this value and -1.
     */
    private int maxLineCount = 6;

    @Override
    public int getStatusBarColor() {
        return Color.parseColor("#fafafa");
    }

    @Override
    public boolean isFullScreen() {
        return Dimens.isShortScreen();
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_tag_selected_new);
        ButterKnife.bind(this);

        // Caps the typed tag with ByteLengthInputFilter at 20.
        InputFilter[] filters = { new ByteLengthInputFilter(20) };
        mEtAddTag.setFilters(filters);

        mTitleBar.setBackgroundColor(Color.TRANSPARENT);
        // Hot topics are laid out three per row and limited to maxLineCount lines until expanded.
        mHotFlowLayout.setSpanCount(3);
        mHotFlowLayout.setMaxLineCount(maxLineCount);
        mHotFlowLayout.setItemBackground(R.drawable.bg_edit_diary_tag);
        mRecentFlowLayout.setItemBackground(R.drawable.bg_edit_diary_tag);
    }

    @Override
    public void initListeners() {
        mHotFlowLayout.setOnTagItemEventListener(this);
        mRecentFlowLayout.setOnTagItemEventListener(this);
        mEtAddTag.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // The keyboard's Done action commits the typed tags, and returning true consumes
                // the action.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    addTagsFromInput();
                    return true;
                }
                return false;
            }
        });
        mEtAddTag.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // INVISIBLE rather than GONE keeps the add button's space, so the layout does not
                // shift as text appears.
                if (TextUtils.isEmpty(s.toString())) {
                    mIvAddTag.setVisibility(View.INVISIBLE);
                } else {
                    mIvAddTag.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * 添加最近使用标签
     */
    private void addRecentTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }

        // New tags are appended, persisted and shown. A tag that already exists is only
        // re-selected if there is room, and its position is kept.
        String tagTrim = normalizeTag(tag);
        boolean isNewTag = !recentTags.contains(tagTrim);
        if (isNewTag) {
            recentTags.add(tagTrim);
            // The new chip starts selected only while fewer than 3 recent tags are selected; with
            // 2 selected it becomes the third, and with 3 it is added unselected.
            boolean isChecked =
                    getSelectedRecentTags().length < 3 ? true : false;
            mRecentFlowLayout.addTagItem(tagTrim, isChecked, true);

            // The whole recentTags list is saved, creating the stored holder on first use.
            UserRecentTag userRecentTag = UserManager.getInstance().getRecentTagInfo();
            if (userRecentTag == null) {
                userRecentTag = new UserRecentTag();
            }
            userRecentTag.setRecentTagList(recentTags);
            UserManager.getInstance().saveRecentTagInfo(userRecentTag);
        } else {
            // The chip may be missing from the layout even though the name is in the list, hence
            // the null check.
            FlowLayout.TagItem existTagItem = mRecentFlowLayout.findTag(tagTrim);
            boolean isChecked =
                    getSelectedRecentTags().length < 3 ? true : false;
            if (existTagItem != null && isChecked) {
                existTagItem.setSelectedState(true);
            }
        }
    }

    /**
     * 规范标签
     */
    private String normalizeTag(String tag) {
        // Adds a leading "#" and collapses "##", so "abc" becomes "#abc" and "##abc" becomes
        // "#abc".
        String tagTrim = tag;
        if (!tag.startsWith("#")) {
            tagTrim = String.format("#%s", tag);
        }
        if (tagTrim.contains("##")) {
            tagTrim = tagTrim.replace("##", "#");
        }

        return tagTrim;
    }

    /**
     * 规范话题
     */
    private String normalizeTopic(String topicName) {
        // Wraps the name in "#" on both ends and collapses "##"; "abc", "#abc" and "abc#" all
        // become "#abc#".
        String tagTrim = topicName;
        if (!topicName.startsWith("#")) {
            tagTrim = String.format("#%s", topicName);
        }
        if (!tagTrim.endsWith("#")) {
            tagTrim = String.format("%s#", tagTrim);
        }
        if (tagTrim.contains("##")) {
            tagTrim = tagTrim.replace("##", "#");
        }

        return tagTrim;
    }

    /**
     * 添加手动输入的标签
     */
    private void addTagsFromInput() {
        String inputTags = mEtAddTag.getText().toString();
        if (TextUtils.isEmpty(inputTags)) {
            return;
        }

        // The character class strips ASCII and full-width punctuation, including "#", which
        // normalizeTag adds back. Splitting on single spaces means "#trip  fun!" becomes "trip
        // fun", which splits into "trip", "" and "fun"; the empty piece is skipped below.
        String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@①#￥%……&*（）——+|{}【】‘；：”“’。，、？-]";
        String regExNoSpace = " ";
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(inputTags);
        inputTags = matcher.replaceAll("");
        String[] addTags = inputTags.split(regExNoSpace);

        for (String tag : addTags) {
            tag = tag.trim();
            if (TextUtils.isEmpty(tag)) {
                continue;
            }

            addRecentTag(tag);
        }

        // Clearing the field also hides the add button through the text watcher.
        mEtAddTag.setText("");
        // 隐藏键盘
        InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the input service is available.
        if (inputMethodManager == null) {
            return;
        }
        inputMethodManager.hideSoftInputFromWindow(mEtAddTag.getWindowToken(), 0);
    }

    /**
     * 获取选中的最近标签
     */
    private String[] getSelectedRecentTags() {
        // The selected recent tags, read from the chips' current state on each call.
        List<String> selectedTagList = mRecentFlowLayout.getSelectedTagStringList();

        String[] selectedTagArray =
                selectedTagList.toArray(new String[selectedTagList.size()]);
        return selectedTagArray;
    }

    /**
     * 获取选择的热门话题分类
     */
    private String[] getSelectedHotTopics() {
        List<String> selectedTopicList = mHotFlowLayout.getSelectedTagStringList();

        String[] selectedTopicArray =
                selectedTopicList.toArray(new String[selectedTopicList.size()]);
        return selectedTopicArray;
    }

    /**
     * 选中提前的话题
     */
    private void selectPresetTopics() {
        // Works only after the hot topics have been added, which is why it is called from the API
        // callback; without the extra or with no hot topics it does nothing.
        String[] presetTopicList = getIntent().getStringArrayExtra("EXTRA_TOPIC_LIST");
        String[] hotTopicList = null;
        if (mHotFlowLayout.getTagStringList().size() > 0) {
            hotTopicList = new String[mHotFlowLayout.getTagStringList().size()];
            mHotFlowLayout.getTagStringList().toArray(hotTopicList);
        }
        if (presetTopicList == null || hotTopicList == null) {
            return;
        }

        for (String topicName : presetTopicList) {
            // Preset names are normalized the same way as fetched topics so the string comparison
            // can match.
            topicName = normalizeTopic(topicName);

            for (String hot : hotTopicList) {
                if (TextUtils.equals(topicName, hot)) {
                    FlowLayout.TagItem tagItem = mHotFlowLayout.findTag(topicName);
                    if (tagItem != null) {
                        tagItem.setSelectedState(true);
                    }
                }
            }
        }
    }

    @Override
    public void initData() {
        // 尝试获取固定话题,如果有固定话题则不能取消
        stableTopic = getIntent().getStringExtra("EXTRA_STABLE_TOPIC");
        // Normalized so it compares equal to the chip text produced from fetched topics.
        if (!TextUtils.isEmpty(stableTopic)) {
            stableTopic = normalizeTopic(stableTopic);
        }

        UserRecentTag userRecentTag = UserManager.getInstance().getRecentTagInfo();
        if (userRecentTag != null && userRecentTag.getRecentTagList() != null) {
            recentTags = userRecentTag.getRecentTagList();
        }
        // Each chip shows the normalized form, unselected. Reassigning the loop variable changes
        // only the chip text, not the entries of recentTags.
        for (String tag : recentTags) {
            tag = normalizeTag(tag);
            mRecentFlowLayout.addTagItem(tag, false, true);
        }

        boolean needShowHotTopic = getIntent().getBooleanExtra("EXTRA_SHOW_HOT_TOPIC", true);
        // Hiding the hot section also skips the network request entirely.
        if (!needShowHotTopic) {
            mHotFlowLayout.setVisibility(View.GONE);
            mTvHotTopic.setVisibility(View.GONE);
            mIvDropDown.setVisibility(View.GONE);
            return;
        }

        addSubscription(ApiClient.getInstance().getHotTopicList()
                .subscribe(new ApiErrorSubscriber<BaseResponse<List<TopicModel>>>() {

                    @Override
                    public void onNext(BaseResponse<List<TopicModel>> baseResponse) {
                        if (baseResponse != null && baseResponse.getData() != null) {
                            // 将列表数据显示在界面
                            List<TopicModel> topicModelList = baseResponse.getData();
                            // An empty or missing list hides the hot layout; errors fall through
                            // to ApiErrorSubscriber.
                            if (topicModelList.size() == 0) {
                                mHotFlowLayout.setVisibility(View.GONE);
                                return;
                            }
                            for (TopicModel topicModel : topicModelList) {
                                String topicName = topicModel.getTopicName();
                                if (!TextUtils.isEmpty(topicName)) {
                                    topicName = normalizeTopic(topicName);
                                    mHotFlowLayout.addTagUnselected(topicName);
                                }
                            }

                            // 需要对话题进行预选
                            selectPresetTopics();
                        } else {
                            mHotFlowLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }));
    }

    /**
     * Back leaves with RESULT_CANCELED and no extras.
     */
    @OnClick(R.id.iv_back)
    void clickBack() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @OnClick(R.id.tv_confirm)
    void clickConfirm() {
        // 确保标签和话题都已经更新
        if (!TextUtils.isEmpty(mEtAddTag.getText().toString())) {
            addTagsFromInput();
        }
        String[] hotTopics = getSelectedHotTopics();
        String[] recentTags = getSelectedRecentTags();
        // More than three selected tags shows a toast and returns without a result, keeping the
        // screen open.
        if (hotTopics.length > 2) {
            showToast(String.format("最多只能选择%s个话题", 2));
        } else if (recentTags.length > 3) {
            showToast(String.format("最多只能选择%s个标签", 3));
            return;
        }

        // Both arrays hold the normalized chip strings of the current selections.
        Intent intent = new Intent();
        intent.putExtra("EXTRA_TAG_LIST", recentTags);
        intent.putExtra("EXTRA_TOPIC_LIST", hotTopics);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @OnClick(R.id.iv_add_tag)
    void clickAddTag() {
        addTagsFromInput();
    }

    @OnClick(R.id.iv_drop_down)
    void clickDropDown() {
        // A negative limit is treated as expanded, so each tap switches between maxLineCount lines
        // and no limit.
        if (mHotFlowLayout.getMaxLineCount() < 0) {
            mHotFlowLayout.setMaxLineCount(maxLineCount);
        } else {
            mHotFlowLayout.setMaxLineCount(-1);
        }
    }

    @Override
    public void onTagItemClick(FlowLayout flowLayout, FlowLayout.TagItem tagItem) {
        // The chip's state has already flipped when this runs, so flipping it back undoes a click
        // that breaks a rule. A click on the stable topic is forced back to selected.
        if (flowLayout == mHotFlowLayout) {
            if (TextUtils.equals(stableTopic, tagItem.getText())) {
                tagItem.setSelectedState(true);
                return;
            }

            // With 2 topics selected, choosing a third gives 3 > 2, so that choice is reverted and
            // the toast shows; the tag branch works the same way with a limit of 3.
            if (getSelectedHotTopics().length > 2) {
                tagItem.setSelectedState(!tagItem.isSelected());
                showToast(String.format("最多只能选择%s个话题", 2));
            }
        } else {
            if (getSelectedRecentTags().length > 3) {
                tagItem.setSelectedState(!tagItem.isSelected());
                showToast(String.format("最多只能选择%s个标签", 3));
                return;
            }
        }
    }

    @Override
    public void onTagItemDelete(FlowLayout flowLayout, FlowLayout.TagItem tagItem) {
        // Only names present in recentTags are removed; the updated list is then saved in full.
        if (recentTags == null || !recentTags.contains(tagItem.getText())) {
            return;
        }

        // 从已有列表中删除
        recentTags.remove(tagItem.getText());

        // 更新保存的历史标签列表
        UserRecentTag userRecentTag = UserManager.getInstance().getRecentTagInfo();
        if (userRecentTag == null) {
            userRecentTag = new UserRecentTag();
        }
        userRecentTag.setRecentTagList(recentTags);
        UserManager.getInstance().saveRecentTagInfo(userRecentTag);
    }
}
