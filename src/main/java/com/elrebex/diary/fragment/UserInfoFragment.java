/*
 * Shows the signed-in user's profile from UserManager and lets it be edited before saving. Name
 * and description are edited on another screen, reached through host.onNavResult(19, ...), which
 * FragmentFactory maps to UserInfoEditFragment. The new text comes back through the init bundle
 * read in onDataUpdated. Sex is chosen in a popup, age through a date picker, and the avatar
 * through code 7 and the result for request 1001. saveUserInfo compares the shown values with the
 * stored UserInfo and sends an update only when the shared changed flag is set; on status 200 it
 * stores the user and finishes the host.
 */
package com.elrebex.diary.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elrebex.diary.ColorPalettes;
import com.elrebex.diary.R;
import com.elrebex.diary.api.ApiClient;
import com.elrebex.diary.api.ApiErrorSubscriber;
import com.elrebex.diary.callback.ActivityNavView;
import com.elrebex.diary.fragment.common.BaseFragment;
import com.elrebex.diary.ui.dialog.OptionPopup;
import com.elrebex.diary.ui.home.UserInfoItemView;
import com.elrebex.diary.user.UserManager;
import com.elrebex.diary.util.LongParser;
import com.elrebex.m_common.GlideRequestBuilder;
import com.elrebex.m_common.GlideUtils;
import com.elrebex.m_common.ui.DatePicker;
import com.elrebex.m_common.util.DateFormatUtil;
import com.elrebex.m_common.util.DensityUtil;
import com.elrebex.m_common.util.EventBusHelper;
import com.elrebex.m_common.util.PathUtil;
import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.model.UserInfo;

import java.util.Date;

import rx.functions.Action0;

/**
 * 用户信息页面
 */
public class UserInfoFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Stays null unless the activity implements ActivityNavView; the name, description and avatar
     * clicks go through it.
     */
    private ActivityNavView host;
    private RelativeLayout rootLayout;
    private TextView titleText;
    private ImageView saveButton;
    private ImageView avatarImage;
    private UserInfoItemView nameItem;
    private UserInfoItemView sexItem;
    private UserInfoItemView ageItem;
    private UserInfoItemView descItem;
    private TextView idText;
    private TextView copyIdText;

    /**
     * Built lazily once by showDatePicker and then reused, so its picker keeps the last chosen
     * date.
     */
    private Dialog datePickerDialog;
    /**
     * Set by any detected field difference or a new avatar. Nothing here resets it to false, so
     * once set, every later save sends a request.
     */
    private boolean changed = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_info;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() instanceof ActivityNavView) {
            host = (ActivityNavView) getActivity();
        }
    }

    private void showDatePicker() {
        if (datePickerDialog == null) {
            View view = View.inflate(context, R.layout.pop_data_picker_dialog, null);
            final DatePicker datePicker = view.findViewById(R.id.data_picker);
            datePicker.setDate(1990, 0, 1);
            // The latest selectable date is one year from now. 365L keeps the product in long
            // arithmetic: the result, 31,536,000,000 ms, would overflow an int.
            datePicker.setMaxDate(System.currentTimeMillis() + 365L * 24 * 60 * 60 * 1000);
            view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    datePickerDialog.dismiss();
                }
            });
            view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    datePickerDialog.dismiss();

                    // The date is joined as "year-month-day" from the picker's values as returned,
                    // parsed, and turned into an age in years for the age row.
                    String dateString = datePicker.getYear() + "-" + datePicker.getMonth() +
                            "-" + datePicker.getDayOfMonth();
                    try {
                        Date date = DateFormatUtil.parseDate(dateString);
                        int age = DateFormatUtil.getAge(date);
                        ageItem.setInfoValue(age + "");
                    } catch (Exception e) {
                        e.printStackTrace();
                        ageItem.setInfoValue("" + 0);
                    }
                }
            });
            datePickerDialog = new Dialog(context, R.style.pop_data_picker_dialog_theme);
            datePickerDialog.setCanceledOnTouchOutside(false);
            datePickerDialog.setContentView(view);
        }
    }

    private void loadUserImage() {
        UserInfo userinfo = UserManager.getInstance().getUserInfo();
        if (userinfo != null) {
            // The default head icon serves as both placeholder and error image, so a missing or
            // failed URL still shows an avatar.
            GlideRequestBuilder<Drawable> builder = GlideUtils.getRequestManager(this).load(userinfo.getUserImg());
            builder.useErrorRes(R.drawable.mine_default_headicon);
            builder.usePlaceholderRes(R.drawable.mine_default_headicon);
            builder.useDisableTransition();
            builder.into(avatarImage);
        }
    }

    private void refreshUserInfo() {
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo == null) {
            return;
        }
        nameItem.setInfoValue(userInfo.getName());
        sexItem.setInfoValue(userInfo.getSexString());
        // Concatenating with "" turns the value into a String before it is shown; the same is done
        // for the id.
        ageItem.setInfoValue("" + userInfo.getAge());
        descItem.setInfoValue(userInfo.getDesc());
        idText.setText("" + userInfo.getId());
        loadUserImage();
    }

    /**
     * The dialog is created on first use, then shown, and its window width is adjusted after show.
     */
    private void showAgeDialog() {
        showDatePicker();
        datePickerDialog.show();

        //需要设置 LayoutParams
        Window window = datePickerDialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The width is the screen width minus DP_15 on each side.
        layoutParams.width = DensityUtil.getScreenWidth() - 2 * ColorPalettes.DP_15;
        window.setAttributes(layoutParams);
    }

    private void saveUserInfo() {
        final UserInfo userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo == null) {
            // With no signed-in user there is nothing to save, so the host is finished directly.
            finishHostActivity();
            return;
        }

        String name = nameItem.getInfoValue();
        if (!name.equals(userInfo.getName())) {
            userInfo.setName(name);
            changed = true;
        }

        String sex = sexItem.getInfoValue();
        if (!sex.equals(userInfo.getSexString())) {
            // The stored sex becomes 0 only when the chosen text equals the popup's first option;
            // any other text becomes 1.
            userInfo.setSex(!"男".equals(sex) ? 1 : 0);
            changed = true;
        }

        String desc = descItem.getInfoValue();
        if (!desc.equals(userInfo.getDesc())) {
            userInfo.setDesc(desc);
            changed = true;
        }

        // A non-numeric age falls back to 0; for example, "abc" gives 0, which then differs from a
        // stored age of 25 and marks a change.
        int age = LongParser.parseInt(ageItem.getInfoValue(), 0);
        if (age != userInfo.getAge()) {
            userInfo.setAge(age);
            changed = true;
        }

        if (!changed) {
            finishHostActivity();
            return;
        }

        // The loading indicator is shown when the request is subscribed and dismissed after it
        // finishes, on both success and error. The subscription is registered through
        // addSubscription.
        addSubscription(ApiClient.getInstance().updateUserInfo(userInfo)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showLoading("保存中···");
                    }
                })
                .doAfterTerminate(new Action0() {
                    @Override
                    public void call() {
                        dismissLoading();
                    }
                })
                .subscribe(new ApiErrorSubscriber<BaseResponse<Object>>() {
                    @Override
                    public void onNext(BaseResponse<Object> baseResponse) {
                        if (baseResponse != null) {
                            // On status 200, the edited user is stored, restoreLastUser is called
                            // and the host is finished. Any other status shows the server's
                            // message and keeps the screen open. A null response does nothing.
                            if (baseResponse.getStatus() == 200) {
                                UserManager.getInstance().setUserInfo(userInfo);

                                UserManager.getInstance().restoreLastUser();
                                finishHostActivity();
                            } else {
                                showToast(baseResponse.getMessage());
                            }
                        }
                    }
                }));
    }

    @Override
    public void onClick(View v) {
        // One listener serves every clickable view, and the view is found by identity.
        if (v == saveButton) {
            saveUserInfo();
        } else if (v == nameItem) {
            Bundle bundle = new Bundle();
            // INFO_TYPE 1 marks the name and 2 the description; onDataUpdated uses the same codes
            // when the edited value comes back.
            bundle.putInt("INFO_TYPE", 1);
            bundle.putString("INFO_VALUE", nameItem.getInfoValue());

            host.onNavResult(19, bundle);
        } else if (v == descItem) {
            Bundle bundle = new Bundle();
            bundle.putInt("INFO_TYPE", 2);
            bundle.putString("INFO_VALUE", descItem.getInfoValue());

            host.onNavResult(19, bundle);
        } else if (v == sexItem) {
            final OptionPopup.Builder builder = new OptionPopup.Builder(getActivity());
            builder.addItem("男");
            builder.addItem("女");
            OptionPopup.OptionListener listener = new OptionPopup.OptionListener() {
                @Override
                public void onItemClick(OptionPopup popup, String text, int position, Object tag) {
                    popup.dismiss();

                    // The chosen text is only shown here; it is turned into the stored value when
                    // saving.
                    sexItem.setInfoValue(text);
                }

                @Override
                public void onDismiss() {

                }

                @Override
                public void onCancel() {

                }
            };
            builder.setListener(listener);
            builder.build().showWithAnimation();
        } else if (v == avatarImage) {
            // Code 7 is the one FragmentFactory maps to PhotoAlbumFragment.
            host.onNavResult(7, null);
        } else if (v == ageItem) {
            showAgeDialog();
        } else if (v == copyIdText) {
            UserManager userManager = UserManager.getInstance();
            if (userManager == null) {
                return;
            }
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (cmb == null) {
                return;
            }
            // The copied value comes from UserManager's user id, not from the text shown in
            // idText.
            ClipData mClipData = ClipData.newPlainText("", userManager.getUserId() + "");
            cmb.setPrimaryClip(mClipData);
            Toast.makeText(context, "已复制到粘贴板", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void initView() {
        saveButton = (ImageView) findView(R.id.iv_top_nav_right);
        titleText = (TextView) findView(R.id.tv_title);
        avatarImage = (ImageView) findView(R.id.iv_avatar);
        rootLayout = (RelativeLayout) findView(R.id.rl_root_layout);
        nameItem = (UserInfoItemView) findView(R.id.uiv_name);
        sexItem = (UserInfoItemView) findView(R.id.uiv_sex);
        ageItem = (UserInfoItemView) findView(R.id.uiv_age);
        descItem = (UserInfoItemView) findView(R.id.uiv_desc);

        nameItem.setInfoName(getString(R.string.user_name));
        sexItem.setInfoName(getString(R.string.user_sex));
        ageItem.setInfoName(getString(R.string.user_age));
        descItem.setInfoName(getString(R.string.user_desc));
        // The description row is shown without the arrow the other rows keep.
        descItem.hideArrow();

        idText = (TextView) findView(R.id.tv_id);
        copyIdText = (TextView) findView(R.id.tv_copy);

        titleText.setText(R.string.user_info);

        rootLayout.setBackgroundColor(getResources().getColor(R.color.grayColor_F9));
    }

    @Override
    public void initData() {
        refreshUserInfo();
        loadUserImage();
    }

    @Override
    public void onFragmentVisible() {
        // Each time the fragment becomes visible, the save logic runs, with the same change check
        // and network request as the save button.
        saveUserInfo();
    }

    @Override
    public void initListener() {
        saveButton.setOnClickListener(this);
        nameItem.setOnClickListener(this);
        sexItem.setOnClickListener(this);
        ageItem.setOnClickListener(this);
        descItem.setOnClickListener(this);
        avatarImage.setOnClickListener(this);
        copyIdText.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for request 1001 is handled. The new image path is taken from
        // EXTRA_USER_IMG and marked as a change, the avatar is reloaded, and the user image path
        // is posted on the event bus.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            UserInfo userInfo = UserManager.getInstance().getUserInfo();
            if (userInfo != null && data != null) {
                userInfo.setUserImg(data.getStringExtra("EXTRA_USER_IMG"));
                changed = true;
            }
            loadUserImage();
            EventBusHelper.post(PathUtil.getUserImagePath());
        }

        // The superclass is always called, including for request codes handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDataUpdated() {
        Bundle initBundle = getInitBundle();
        if (initBundle != null) {
            // A missing INFO_TYPE reads as 0, which matches neither row, and an empty value is
            // ignored, so a blank edit never clears a row.
            int type = initBundle.getInt("INFO_TYPE");
            String value = initBundle.getString("INFO_VALUE");
            if (TextUtils.isEmpty(value)) {
                return;
            }
            if (type == 1) {
                nameItem.setInfoValue(value);
            } else if (type == 2) {
                descItem.setInfoValue(value);
            }
        }
    }
}
