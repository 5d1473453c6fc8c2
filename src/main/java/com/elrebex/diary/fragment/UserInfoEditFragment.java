/*
 * One screen edits either the nickname or the profile introduction, chosen by INFO_TYPE in the
 * init bundle. Only the matching input is shown and read. The result goes back to the host
 * activity through onNavResult, carrying the trimmed value when confirmed and null when backing
 * out.
 */
package com.elrebex.diary.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrebex.diary.R;
import com.elrebex.diary.callback.ActivityNavView;
import com.elrebex.diary.fragment.common.BaseFragment;

public class UserInfoEditFragment extends BaseFragment implements View.OnClickListener {
    private EditText nicknameEdit;
    private EditText introEdit;
    private TextView titleText;
    private ImageView backButton;
    private TextView confirmButton;
    private RelativeLayout rootLayout;
    private ActivityNavView callback;

    /**
     * A missing INFO_TYPE counts as nickname mode, but a missing bundle counts as introduction
     * mode.
     */
    private boolean isNicknameMode() {
        Bundle bundle = getInitBundle();
        return bundle != null && bundle.getInt("INFO_TYPE", 1) == 1;
    }

    /**
     * Without a bundle, nothing is shown or filled in; onDataUpdated runs this again so a reused
     * fragment shows the new value.
     */
    @Override
    public void initData() {
        Bundle bundle = getInitBundle();
        if (bundle != null) {
            String value = bundle.getString("INFO_VALUE", "");
            if (isNicknameMode()) {
                titleText.setText("修改昵称");
                nicknameEdit.setVisibility(View.VISIBLE);
                introEdit.setVisibility(View.GONE);
                nicknameEdit.setText(value);
            } else {
                titleText.setText("编辑简介");
                nicknameEdit.setVisibility(View.GONE);
                introEdit.setVisibility(View.VISIBLE);
                introEdit.setText(value);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_info_edit;
    }

    @Override
    public void initView() {
        nicknameEdit = (EditText) findView(R.id.et_nickname_input);
        introEdit = (EditText) findView(R.id.et_intro_input);
        titleText = (TextView) findView(R.id.tv_nav_title);
        backButton = (ImageView) findView(R.id.iv_nav_back);
        confirmButton = (TextView) findView(R.id.tv_nav_right);
        rootLayout = (RelativeLayout) findView(R.id.layout_root);
        rootLayout.setBackgroundColor(getResources().getColor(R.color.color_bg_white));
    }

    @Override
    public void initListener() {
        confirmButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // Consuming Enter keeps the nickname on one line; the introduction field is left free.
        nicknameEdit.setOnKeyListener((v, keyCode, event) -> (keyCode == KeyEvent.KEYCODE_ENTER));
    }

    @Override
    public void onDataUpdated() {
        initData();
    }

    /**
     * Empty or whitespace-only input is refused. The value is written into the same init bundle
     * that opened the screen, so every key the caller passed is returned with it.
     */
    @Override
    public void onClick(View v) {
        if (v == confirmButton) {
            String value;
            if (isNicknameMode()) {
                value = nicknameEdit.getText().toString().trim();
            } else {
                value = introEdit.getText().toString().trim();
            }
            if (TextUtils.isEmpty(value)) {
                showToast("不能为空~");
                return;
            }
            Bundle resultData = getInitBundle();
            resultData.putString("INFO_VALUE", value);
            callback.onNavResult(18, resultData);
        } else if (v == backButton) {
            callback.onNavResult(18, null);
        }
    }

    /**
     * The callback is set only when the host activity implements ActivityNavView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() != null && getActivity() instanceof ActivityNavView) {
            callback = (ActivityNavView) getActivity();
        }
    }

    /**
     * Both inputs are hidden from the keyboard because either one may be the visible field.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            hideKeyboard(introEdit);
            hideKeyboard(nicknameEdit);
        } else {
            toggleKeyboard(true);
        }
    }

}
