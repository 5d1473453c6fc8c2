/*
 * Robolectric tests that drive the login, registration, settings, profile and linked-account
 * screens against an in-process ApiServer. They check what the server and UserManager end up
 * holding. Each test starts a fresh server with one user, points the app at it and clears the
 * cached toast. Every screen a test opens is recorded and torn down afterwards, then the server
 * stops and the user is logged out. Start.settle follows each click, so server replies and their
 * toasts are in before the assertions, and errors are read from the latest toast as code and
 * message.
 */
package com.elrebex.diary.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elrebex.diary.R;
import com.elrebex.diary.activity.AccountManagerActivity;
import com.elrebex.diary.activity.LoginActivity;
import com.elrebex.diary.activity.MainActivity;
import com.elrebex.diary.activity.RegisterOrBindActivity;
import com.elrebex.diary.activity.SettingsActivity;
import com.elrebex.diary.activity.UserActivity;
import com.elrebex.diary.adapter.LocalImageAdapter;
import com.elrebex.diary.api.ApiClient;
import com.elrebex.diary.g.PrefsHelper;
import com.elrebex.diary.server.ApiServer;
import com.elrebex.diary.start.Start;
import com.elrebex.diary.user.UserManager;
import com.elrebex.m_common.util.PasswordEncryptUtil;
import com.elrebex.m_common.util.PathUtil;
import com.elrebex.m_common.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * The seeded user's phone number for phone logins.
     */
    private static final String PHONE = "13800000002";

    private ApiServer server;
    /**
     * The id the server assigned to the seeded user, compared with UserManager's id.
     */
    private long lin;
    /** The screens a test opened, closed when it ends as the system closes finished ones, so no code countdown outlives its test. */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // The user must exist and the app must point at the server before any screen opens.
        server = ApiServer.start();
        lin = server.addUser(PHONE, PasswordEncryptUtil.encrypt("secret1"), "Lin");
        Start.pointAt(server);
        // ToastUtil keeps one toast; one made in an earlier test belongs to that test's application
        ReflectionHelpers.setStaticField(ToastUtil.class, "toast", null);
    }

    @After
    public void stopServer() {
        // Screens close in lifecycle order before the server stops; logging out leaves the shared
        // UserManager signed out for the next test.
        for (ActivityController<? extends Activity> screen : screens) {
            screen.pause().stop().destroy();
        }
        server.stop();
        UserManager.getInstance().logout();
    }

    /**
     * Sets the text directly, without settling.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Start.settle();
    }

    /**
     * setup runs the screen through create, start and resume; recording it lets stopServer close
     * it.
     */
    private Activity open(Class<? extends Activity> type, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), type);
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        Start.settle();
        return screen.get();
    }

    private static String toast() {
        // String.valueOf turns a missing toast into the text null, so that case fails with a
        // readable message.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /**
     * The checks come in order: phone format first, then an empty password, then the server's 306
     * for a wrong one, which leaves nobody logged in. The right password finishes the login screen
     * and stores the user id.
     */
    @Test
    public void passwordLoginFromTheMineTabShowsTheUserThereAndChecksItsFields() {
        Activity main = Start.last(Start.boot(server), MainActivity.class);
        main.findViewById(R.id.iv_tab_btn_mine).performClick();
        Start.settle();
        main.findViewById(R.id.iv_avatar).performClick();
        List<Activity> started = Start.follow(main);
        Activity login = Start.last(started, LoginActivity.class);

        click(login, R.id.tv_confirm);
        assertEquals("手机号格式不正确", toast());
        type(login, R.id.et_phone_number, PHONE);
        click(login, R.id.tv_confirm);
        assertEquals("请输入密码", toast());
        type(login, R.id.et_password, "wrong1");
        click(login, R.id.tv_confirm);
        assertEquals("306: 帐号或密码错误", toast());
        assertFalse(UserManager.getInstance().isLoggedIn());

        type(login, R.id.et_password, "secret1");
        click(login, R.id.tv_confirm);

        assertTrue(login.isFinishing());
        assertEquals(lin, PrefsHelper.getLong2("PREF_LAST_LOGIN_USER_ID", 0L));
        // The mine tab is left and reopened before the name is read.
        main.findViewById(R.id.iv_tab_btn_home).performClick();
        Start.settle();
        main.findViewById(R.id.iv_tab_btn_mine).performClick();
        Start.settle();
        View mine = main.findViewById(R.id.user_info_container);
        assertEquals("Lin", ((TextView) mine.findViewById(R.id.tv_user_name)).getText().toString());
    }

    @Test
    public void smsCodeLoginStopsAtTheSignatureCheckAndBehindItLogsInWithTheServersCode() {
        Activity login = open(LoginActivity.class, new Intent());
        click(login, R.id.tv_checkout_login_type);
        type(login, R.id.et_phone_number, PHONE);

        // The code button stops at the signature check, so the server records no code for the
        // phone.
        click(login, R.id.tv_verification_code);
        assertEquals("Verify Signature Exception.", toast());
        assertNull(server.lastValidateCode(PHONE));

        // behind the check: the request the click makes once the signature passes
        Object presenter = ReflectionHelpers.getField(login, "loginPresenter");
        // requestValidateCode is called by reflection with the phone and "login"; the test then
        // waits up to 5000 ms for the screen's validateCodeModel field.
        ReflectionHelpers.callInstanceMethod(presenter, "requestValidateCode",
                ReflectionHelpers.ClassParameter.from(String.class, PHONE),
                ReflectionHelpers.ClassParameter.from(String.class, "login"));
        Start.waitUntil(() -> ReflectionHelpers.getField(login, "validateCodeModel") != null, 5000);
        // In code login mode, the code goes into the password field.
        type(login, R.id.et_password, server.lastValidateCode(PHONE));
        click(login, R.id.tv_confirm);

        assertEquals(lin, UserManager.getInstance().getUserId());
    }

    @Test
    public void weiboLoginMakesAServerUserOnceAndTheNextLoginScreenMarksIt() {
        Activity login = open(LoginActivity.class, new Intent());
        ViewGroup icons = login.findViewById(R.id.third_account_layout);
        // The icon at index 2 of the third-party row signs in and makes a server user.
        icons.getChildAt(2).performClick();
        Start.settle();
        long first = UserManager.getInstance().getUserId();
        assertTrue(UserManager.getInstance().getUserInfo().getName().startsWith("微博用户"));
        UserManager.getInstance().logout();

        Activity again = open(LoginActivity.class, new Intent());
        // The screen's texts double as the failure message.
        assertTrue(Start.texts(again), Start.texts(again).contains("微博(上次登录)"));
        ((ViewGroup) again.findViewById(R.id.third_account_layout)).getChildAt(2).performClick();
        Start.settle();

        // The second sign-in returns the same id, so no second user was made.
        assertEquals(first, UserManager.getInstance().getUserId());
    }

    /**
     * Leaves the screen ready to confirm: the mode set, the phone typed, a code requested and the
     * server's latest code for that phone typed in.
     */
    private Activity codeScreen(String mode, String phone) {
        Activity screen = open(RegisterOrBindActivity.class, new Intent().putExtra("EXTRA_VALIDATE_CODE_TYPE", mode));
        type(screen, R.id.et_phone_number, phone);
        click(screen, R.id.tv_get_validate_code);
        type(screen, R.id.et_validate_code, server.lastValidateCode(phone));
        return screen;
    }

    @Test
    public void registerResetAndBindCheckTheCodeTheServerSent() {
        Activity register = codeScreen("register", "13900000003");
        type(register, R.id.et_password, "newpass");
        String code = server.lastValidateCode("13900000003");
        // Picks a code sure to differ from the real one: 111111 when the real code is 000000,
        // otherwise 000000.
        type(register, R.id.et_validate_code, code.equals("000000") ? "111111" : "000000");
        click(register, R.id.tv_confirm);
        assertEquals("363: 验证码错误", toast());
        type(register, R.id.et_validate_code, code);
        click(register, R.id.tv_confirm);
        assertEquals("注册成功", toast());
        long registered = UserManager.getInstance().getUserId();
        assertTrue(registered > 0);

        // bind: the registered user moves to a new phone number
        Activity bind = codeScreen("bind", "13900000004");
        // Binding runs while the registered user is still logged in.
        click(bind, R.id.tv_confirm);
        assertEquals("绑定成功", toast());
        UserManager.getInstance().logout();

        // The reset runs logged out and works from the new number alone.
        Activity reset = codeScreen("reset", "13900000004");
        type(reset, R.id.et_password, "other12");
        click(reset, R.id.tv_confirm);
        assertEquals("密码重置成功", toast());

        Activity login = open(LoginActivity.class, new Intent());
        type(login, R.id.et_phone_number, "13900000004");
        type(login, R.id.et_password, "other12");
        click(login, R.id.tv_confirm);
        // Logging in with the new number and password gives the registered id, so bind moved that
        // account and reset changed its password.
        assertEquals(registered, UserManager.getInstance().getUserId());
    }

    @Test
    public void logOutEndsTheSessionOnTheServerAndTheNextStartRestoresASavedOne() {
        Start.loginAs(server, lin);
        Start.settle();
        // The token is kept so it can be put back after logout.
        String token = UserManager.getInstance().getAppToken();
        Activity settings = open(SettingsActivity.class, new Intent());

        click(settings, R.id.tv_login_out);

        assertFalse(UserManager.getInstance().isLoggedIn());
        assertEquals(0L, PrefsHelper.getLong2("PREF_LAST_LOGIN_USER_ID", 0L));
        assertTrue(settings.isFinishing());
        // the old token is no longer good on the server
        PrefsHelper.putLong("PREF_LAST_LOGIN_USER_ID", lin);
        PrefsHelper.putString("PREF_LAST_LOGIN_USER_TOKEN", token);
        // Clearing the singleton makes restoreLastUser start from the stored prefs alone.
        ReflectionHelpers.setStaticField(UserManager.class, "instance", null);
        UserManager.getInstance().restoreLastUser();
        Start.settle();
        assertFalse(UserManager.getInstance().isLoggedIn());

        // a session that is still good comes back at the next start
        PrefsHelper.putLong("PREF_LAST_LOGIN_USER_ID", lin);
        PrefsHelper.putString("PREF_LAST_LOGIN_USER_TOKEN", server.issueToken(lin));
        ReflectionHelpers.setStaticField(UserManager.class, "instance", null);
        // A fresh token issued by the server, followed by a new boot, shows the user on the mine
        // tab.
        Activity main = Start.last(Start.boot(server), MainActivity.class);
        main.findViewById(R.id.iv_tab_btn_mine).performClick();
        Start.settle();
        View mine = main.findViewById(R.id.user_info_container);
        assertEquals("Lin", ((TextView) mine.findViewById(R.id.tv_user_name)).getText().toString());
    }

    @Test
    public void profileEditsAndTheCroppedAvatarAreWhatTheServerAnswersNext() throws Exception {
        Start.loginAs(server, lin);
        Start.settle();
        Activity user = open(UserActivity.class, new Intent());
        click(user, R.id.uiv_name);
        type(user, R.id.et_nickname_input, "Lin Yu");
        // The new nickname is saved with the nav bar's right button.
        click(user, R.id.tv_nav_right);

        click(user, R.id.iv_avatar);
        // A 200 by 200 red JPEG is written at the user image path and then picked through the
        // album adapter's listener field.
        File icon = new File(PathUtil.getUserImagePath());
        icon.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(icon)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        RecyclerView album = user.findViewById(R.id.rv_photo_list_area);
        LocalImageAdapter.OnImageClickListener pick = ReflectionHelpers.getField(album.getAdapter(), "listener");
        pick.onImageSelected(icon.getPath());
        // Picking starts the crop screen for a result, marked with UserIcon as its source.
        Intent cropIntent = shadowOf(user).getNextStartedActivityForResult().intent;
        assertEquals("UserIcon", cropIntent.getStringExtra("EXTRA_PHOTO_FROM"));
        // what the crop screen then does with the icon it saved at the user's image path: upload it
        String[] uploaded = new String[1];
        ApiClient.getInstance().uploadUserCover(lin, PathUtil.getUserImagePath()).subscribe(body -> {
            try {
                uploaded[0] = new JSONObject(body.string()).getString("data");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        // The upload reply's data field holds the avatar address, and the test waits up to 5 s for
        // it.
        Start.waitUntil(() -> uploaded[0] != null, 5000);
        Intent result = new Intent(cropIntent).putExtra("EXTRA_USER_IMG", uploaded[0]);
        // The crop result carries that address back to the profile screen, and the save button
        // sends it.
        shadowOf(user).receiveResult(cropIntent, Activity.RESULT_OK, result);
        click(user, R.id.iv_top_nav_right);

        // The local name is spoiled so the check proves restoreLastUser reloaded it from the
        // server.
        UserManager.getInstance().getUserInfo().setName("stale");
        UserManager.getInstance().restoreLastUser();
        Start.settle();
        assertEquals("Lin Yu", UserManager.getInstance().getUserInfo().getName());
        String avatar = UserManager.getInstance().getUserInfo().getUserImg();
        assertEquals(result.getStringExtra("EXTRA_USER_IMG"), avatar);
        // The avatar must be served from the test server's base URL.
        assertTrue(avatar, avatar.startsWith(server.baseUrl()));
    }

    @Test
    public void linkedAccountsBindAndUnbindWeiboAndADeletedAccountCanNoLongerLogIn() {
        Start.loginAs(server, lin);
        Start.settle();
        Activity manager = open(AccountManagerActivity.class, new Intent());
        assertTrue(Start.texts(manager), Start.texts(manager).contains(PHONE));

        // The first tap on item_weibo binds; the second opens a dialog whose tv_save button
        // confirms the unbind.
        click(manager, R.id.item_weibo);
        assertEquals("绑定成功", toast());
        click(manager, R.id.item_weibo);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_save).performClick();
        Start.settle();
        assertEquals("解绑成功", toast());

        // Deleting the account needs the phrase 确认注销 typed into the dialog before confirming.
        click(manager, R.id.tv_unregister);
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((EditText) confirm.findViewById(R.id.et_input)).setText("确认注销");
        confirm.findViewById(R.id.tv_confirm).performClick();
        Start.settle();
        assertFalse(UserManager.getInstance().isLoggedIn());

        Activity login = open(LoginActivity.class, new Intent());
        type(login, R.id.et_phone_number, PHONE);
        type(login, R.id.et_password, "secret1");
        click(login, R.id.tv_confirm);
        // After deletion, the same phone and password get the server's 307.
        assertEquals("307: 帐号被冻结", toast());
        assertFalse(UserManager.getInstance().isLoggedIn());
    }
}
