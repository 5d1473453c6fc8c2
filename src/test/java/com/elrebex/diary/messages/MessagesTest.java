/*
 * Exercises the message centre, notification settings, push taps, app links, settings, the
 * password lock, feedback, the update offer and the web page bridge under Robolectric. It runs
 * against a local ApiServer with two users and is signed in as one of them. Most tests trigger an
 * action, find the intent the app started with the started helpers, and build the next activity
 * from it. Server state is prepared through ApiServer and MessageEndpoints. It is read back
 * through those objects or through raw HTTP requests sent by get with a token header. After each
 * test the server stops, the session ends and any saved lock password is cleared.
 */
package com.elrebex.diary.messages;

import static com.elrebex.diary.shop.ShopTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.elrebex.diary.R;
import com.elrebex.diary.activity.AboutActivity;
import com.elrebex.diary.activity.CmGameListActivity;
import com.elrebex.diary.activity.CommentDetailActivity;
import com.elrebex.diary.activity.FeedbackActivity;
import com.elrebex.diary.activity.LoginActivity;
import com.elrebex.diary.activity.MainActivity;
import com.elrebex.diary.activity.MessageActivity;
import com.elrebex.diary.activity.NewDiaryDetailActivity;
import com.elrebex.diary.activity.NotificationSettingActivity;
import com.elrebex.diary.activity.PasswordManagerActivity;
import com.elrebex.diary.activity.PasswordSettingActivity;
import com.elrebex.diary.activity.PasswordVerifyActivity;
import com.elrebex.diary.activity.PushNotifyActivity;
import com.elrebex.diary.activity.SettingsActivity;
import com.elrebex.diary.activity.UserHomeActivity;
import com.elrebex.diary.activity.WebViewActivity;
import com.elrebex.diary.fragment.AppUpdateDialog;
import com.elrebex.diary.g.PrefsHelper;
import com.elrebex.diary.server.ApiServer;
import com.elrebex.diary.server.MessageEndpoints;
import com.elrebex.diary.start.Start;
import com.elrebex.diary.user.UserManager;
import com.elrebex.diary.util.PasswordUtil;
import com.elrebex.diary.web.BkJsInterface;
import com.elrebex.diary.wxapi.WXEntryActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Scanner;
import java.util.function.Predicate;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Messages, notification settings, push taps, deep links, settings, app lock, feedback, about, the web bridge. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /**
     * One server per test; every assertion on server state reads this instance.
     */
    private ApiServer server;
    /**
     * The signed-in user in most tests.
     */
    private long me;
    /**
     * A second user whose diary, comment and follow produce messages for me.
     */
    private long author;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
        me = server.addUser("13800000002", "secret", "Mia");
        author = server.addUser("13800000001", "secret", "Leo");
        PrefsHelper.putBoolean("PREF_NEED_USER_AGREEMENT_POPUPWINDOW", false);
        Start.loginAs(server, me);
    }

    @After
    public void stopServer() {
        server.stop();
        UserManager.getInstance().logout();
        // Clearing the password stops a lock saved by one test from guarding the next test's
        // screens.
        PasswordUtil.clearPassword();
    }

    @Test
    public void theMessageCentreListsTheUsersNotificationsWhichThenNoLongerCountAsUnread() throws Exception {
        long diary = server.addDiary(author, server.addDiaryBook(author, "Spring"), "First page", true);
        // A type-2 push about the author's diary is queued for me.
        MessageEndpoints.of(server).addPush(me, author, 2, "", "", diary);
        long mine = server.addDiary(me, server.addDiaryBook(me, "Mine"), "My page", false);
        get("diary/saveDiscuss.api?diaryId=" + mine + "&discussContent=Lovely&replyUserId=" + me + "&discussType=1", server.issueToken(author));
        String token = server.issueToken(me);
        // Before the message centre opens, the server counts one unread push for me.
        assertTrue(get("user/getUnReadPushCount.api", token).contains("\"pushNum\":1"));

        Activity main = Start.last(Start.boot(server), MainActivity.class);
        // The main screen's message icon starts MessageActivity; the test builds it from that
        // intent.
        Start.tap(main.findViewById(R.id.iv_message));
        Activity messages = Robolectric.buildActivity(MessageActivity.class, started(MessageActivity.class)).setup().get();
        Start.waitUntil(() -> Start.texts(messages).contains("你的日记被推荐了"), 10000);
        // After the row is tapped, the started intent names the diary and the server's unread
        // count has dropped to 0.
        Start.tap(Start.row(Start.showing(messages.getWindow().getDecorView(), "你的日记被推荐了")));

        assertEquals(diary, started(NewDiaryDetailActivity.class).getLongExtra("EXTRA_DIARY_ID", 0));
        assertTrue(get("user/getUnReadPushCount.api", token).contains("\"pushNum\":0"));

        // a comment in the 评论 list opens that comment
        Start.tap(Start.showing(messages.getWindow().getDecorView(), "评论"));
        // Switching tabs scrolls a pager, which moves only while the screen draws, so the test
        // draws for a second.
        drawFor(messages, 1000);
        Start.tap(Start.row(Start.showing(messages.getWindow().getDecorView(), "回复了你：Lovely")));
        Activity comment = Robolectric.buildActivity(CommentDetailActivity.class, started(CommentDetailActivity.class)).setup().get();
        Start.waitUntil(() -> Start.texts(comment).contains("Lovely"), 10000);
        assertFalse(comment.isFinishing());
        assertTrue(Start.texts(comment), Start.texts(comment).contains("Lovely"));

        // the author follows me from my home page; the follow shows in my 通知 tab
        Start.loginAs(server, author);
        Activity myHome = Robolectric.buildActivity(UserHomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserHomeActivity.class).putExtra("EXTRA_USER_ID", me)).setup().get();
        TextView follow = myHome.findViewById(R.id.tv_follow);
        // The test waits for the not-followed label before tapping, then waits for the followed
        // label.
        Start.waitUntil(() -> "关注".contentEquals(follow.getText()), 5000);
        Start.tap(follow);
        assertTrue(Start.waitUntil(() -> "已关注".contentEquals(follow.getText()), 5000));
        Start.loginAs(server, me);
        // A new MessageActivity fetches its lists again, so the new follow is included.
        Activity again = Robolectric.buildActivity(MessageActivity.class).setup().get();
        assertTrue(Start.waitUntil(() -> Start.texts(again).contains("关注了你") && Start.texts(again).contains("Leo"), 10000));
    }

    @Test
    public void aNotificationSwitchSavedIsWhatTheScreenReadsNextTime() {
        Activity settings = Robolectric.buildActivity(NotificationSettingActivity.class).setup().get();
        SwitchCompat like = settings.findViewById(R.id.switch_like);
        // The like switch turns checked once the settings load; one click turns it off.
        Start.waitUntil(like::isChecked, 5000);
        like.performClick();
        Start.settle();

        // A second screen reads the saved state; waiting for the discuss switch shows that loading
        // finished before like is checked.
        Activity again = Robolectric.buildActivity(NotificationSettingActivity.class).setup().get();
        SwitchCompat discuss = again.findViewById(R.id.switch_discuss);
        Start.waitUntil(discuss::isChecked, 5000);
        assertFalse(((SwitchCompat) again.findViewById(R.id.switch_like)).isChecked());
    }

    @Test
    public void aTappedPushOpensTheScreenItsTypeNames() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A push with type 3 and a userId is passed straight to the click handler, as a tapped
        // notification would be.
        UMessage tapped = new UMessage(new JSONObject("{\"body\":{\"custom\":{\"info\":{\"type\":3,\"userId\":" + author + "}}}}"));
        PushAgent.getInstance(app).getNotificationClickHandler().handleMessage(app, tapped);
        assertEquals(author, started(UserHomeActivity.class).getLongExtra("EXTRA_USER_ID", 0));

        String page = server.baseUrl() + "notice";
        // The other push path hands the payload to PushNotifyActivity as a body extra; type 6
        // carries a URL for WebViewActivity.
        Intent vendor = new Intent(app, PushNotifyActivity.class)
                .putExtra("body", "{\"body\":{\"custom\":{\"info\":{\"type\":6,\"targetUrl\":\"" + page + "\"}}}}");
        Robolectric.buildActivity(PushNotifyActivity.class, vendor).setup();
        assertEquals(page, started(WebViewActivity.class).getStringExtra("KEY_URL"));
    }

    @Test
    public void aLinkOfTheAppsSchemeOpensMainActivityAndTheDiaryItNames() {
        // The manifest's intent filter must resolve this link to MainActivity.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("qingning://type=diary&id=42"));
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(MainActivity.class.getName(),
                app.getPackageManager().resolveActivity(link, 0).activityInfo.name);

        // The link is set explicitly on MainActivity so that the activity handles it.
        Robolectric.buildActivity(MainActivity.class, link.setClass(app, MainActivity.class)).setup();

        assertEquals(42, started(NewDiaryDetailActivity.class).getLongExtra("EXTRA_DIARY_ID", 0));

        // a link whose id is no number leaves the main screen open and opens no diary
        Intent noNumber = new Intent(Intent.ACTION_VIEW, Uri.parse("qingning://type=diary&id=d42"));
        Activity main = Robolectric.buildActivity(MainActivity.class, noNumber.setClass(app, MainActivity.class)).setup().get();
        assertFalse(main.isFinishing());
        // Drains every remaining started intent and asserts that none targets the diary detail
        // screen.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertFalse(next.toString(), String.valueOf(next.getComponent()).contains(NewDiaryDetailActivity.class.getName()));
        }
    }

    @Test
    public void theSettingsHubShowsItsLabelsAndUploadsTheDraftsForSupport() throws Exception {
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        String texts = Start.texts(settings);
        assertTrue(texts, texts.contains("关于我们") && texts.contains("密码锁") && !texts.contains("item_"));
        // A draft file is written under files/draft so the upload has something to send.
        File draft = new File(settings.getFilesDir(), "draft/d1/data.json");
        draft.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(draft)) {
            out.write("{}".getBytes("UTF-8"));
        }

        // The upload's resulting URL ends up on the clipboard, which the test polls for.
        settings.findViewById(R.id.item_upload).performClick();

        ClipboardManager clipboard = (ClipboardManager) settings.getSystemService(Context.CLIPBOARD_SERVICE);
        Start.waitUntil(clipboard::hasPrimaryClip, 10000);
        String url = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // The URL must point into the server's files path.
        assertTrue(url, url.startsWith(server.baseUrl() + "files/"));
    }

    @Test
    public void aPasswordSetFromTheManagerUnlocksTheApp() {
        Activity manager = Robolectric.buildActivity(PasswordManagerActivity.class).setup().get();
        // Turning the switch on starts PasswordSettingActivity; the code is typed twice, to set it
        // and to confirm it, and then the screen finishes.
        manager.findViewById(R.id.switch_password).performClick();
        Activity setting = Robolectric.buildActivity(PasswordSettingActivity.class, started(PasswordSettingActivity.class)).setup().get();
        type(setting, "1234");
        type(setting, "1234");
        assertTrue(setting.isFinishing());

        // A fresh lock screen accepts the saved code and finishes.
        Activity lock = Robolectric.buildActivity(PasswordVerifyActivity.class).setup().get();
        type(lock, "1234");

        assertTrue(lock.isFinishing());
    }

    @Test
    public void aWrongPasswordKeepsTheLockAndSaysSo() {
        PasswordUtil.savePassword("1234");
        Activity lock = Robolectric.buildActivity(PasswordVerifyActivity.class).setup().get();

        // A wrong code shows the error toast and leaves the lock open.
        type(lock, "9999");

        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(lock.isFinishing());
    }

    @Test
    public void forgettingThePasswordEndsTheSessionAndTheLockAndOpensTheLogin() throws Exception {
        PasswordUtil.savePassword("1234");
        // The token of the current session, read before the forget flow so the test can ask the
        // server about it afterward.
        String token = PrefsHelper.getString2("PREF_LAST_LOGIN_USER_TOKEN", "");
        Activity lock = Start.last(Start.boot(server), PasswordVerifyActivity.class);

        // The forget link opens a dialog, and tv_save in it confirms.
        Start.tap(lock.findViewById(R.id.tv_forget_password));
        Start.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_save));

        started(LoginActivity.class);
        assertFalse(UserManager.getInstance().isLoggedIn());
        // The old token's user-info reply must contain status 331.
        assertTrue(get("user/getUserInfo.api", token), get("user/getUserInfo.api", token).contains("\"status\":331"));
        // A new boot shows no lock screen and reaches MainActivity, so the saved password is gone
        // as well.
        List<Activity> next = Start.boot(server);
        assertEquals(null, Start.last(next, PasswordVerifyActivity.class));
        assertTrue(next.toString(), Start.last(next, MainActivity.class) != null);
    }

    @Test
    public void feedbackReachesTheServer() {
        Activity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("保存手帐时偶尔会卡住几秒钟");
        ((EditText) feedback.findViewById(R.id.et_contact_info)).setText("mia@example.com");

        // Sending finishes the screen; the wait polls for up to 10 s.
        feedback.findViewById(R.id.btn_send).performClick();

        Start.waitUntil(feedback::isFinishing, 10000);
        // MessageEndpoints keeps each feedback it receives as a JSON object; exactly one must
        // arrive, holding the typed text.
        assertEquals(1, MessageEndpoints.of(server).feedbacks.size());
        assertEquals("保存手帐时偶尔会卡住几秒钟", MessageEndpoints.of(server).feedbacks.get(0).get("content").getAsString());
    }

    @Test
    public void emptyFeedbackIsNotSentAndAsksForText() {
        Activity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();

        // With nothing typed, the hint toast appears and nothing reaches the server.
        feedback.findViewById(R.id.btn_send).performClick();
        Start.settle();

        assertEquals(feedback.getString(R.string.input_feedback_hint), ShadowToast.getTextOfLatestToast());
        assertTrue(MessageEndpoints.of(server).feedbacks.isEmpty());
    }

    @Test
    public void aboutOffersTheNewerVersionTheServerPublished() {
        // Publishes version code 99999 named 9.9.9 with a download URL on the test server.
        server.setUpgrade(99999, "9.9.9", server.baseUrl() + "new.apk", false);
        Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        TextView update = about.findViewById(R.id.tv_update);
        Start.waitUntil(() -> update.getVisibility() == View.VISIBLE, 10000);
        assertTrue(Start.texts(about), Start.texts(about).contains("发现新版本：9.9.9"));

        update.performClick();

        // Tapping the update line opens AppUpdateDialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof AppUpdateDialog);
    }

    @Test
    public void anUpdatePushOpensTheMainScreenWhoseUpdateIsConfirmedAndDownloaded() throws Exception {
        // serveFile returns the URL where the server serves these bytes as an apk, and the upgrade
        // points at it.
        server.setUpgrade(99999, "9.9.9", MessageEndpoints.of(server).serveFile(new byte[]{'P', 'K', 3, 4}, "apk"), false);
        Application app = RuntimeEnvironment.getApplication();
        // A type-11 push starts MainActivity with EXTRA_APP_UPDATE set to 1.
        UMessage tapped = new UMessage(new JSONObject("{\"body\":{\"custom\":{\"info\":{\"type\":11}}}}"));
        PushAgent.getInstance(app).getNotificationClickHandler().handleMessage(app, tapped);
        Intent main = started(MainActivity.class);
        assertEquals(1, main.getIntExtra("EXTRA_APP_UPDATE", 0));
        Robolectric.buildActivity(MainActivity.class, main).setup();
        AppUpdateDialog[] update = new AppUpdateDialog[1];
        // Each poll scans every shown dialog and keeps the last AppUpdateDialog found.
        Start.waitUntil(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                update[0] = dialog instanceof AppUpdateDialog ? (AppUpdateDialog) dialog : update[0];
            }
            return update[0] != null;
        }, 10000);

        // Clicking the dialog's progress bar downloads the package and starts the installer.
        update[0].findViewById(R.id.progress_bar).performClick();

        // The install intent is matched by the package-archive MIME type, because it is not
        // identified by a component.
        Intent install = started(i -> "application/vnd.android.package-archive".equals(i.getType()));
        // The data URI goes through the app's file provider authority.
        assertEquals("com.elrebex.diary.bkfileprovider", install.getData().getAuthority());
        // the package is kept in the app's own files, which no other app can replace
        assertEquals("files", install.getData().getPathSegments().get(0));
        // The server recorded exactly one upgrade confirmation; the list's string form is compared
        // as written.
        assertEquals("[vivo/99999]", MessageEndpoints.of(server).upgradeConfirms.toString());
    }

    @Test
    public void theWebPagesBridgeOpensADiaryAndClosesThePage() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("KEY_URL", server.baseUrl() + "page");
        Activity web = Robolectric.buildActivity(WebViewActivity.class, open).setup().get();
        WebView view = web.findViewById(R.id.web_view);
        // The shadow WebView's last loaded URL must be the page URL passed in KEY_URL.
        assertTrue(shadowOf(view).getLastLoadedUrl(), shadowOf(view).getLastLoadedUrl().startsWith(server.baseUrl() + "page"));
        // The JavaScript interface registered as "bk" is called directly, not from page script.
        BkJsInterface bk = (BkJsInterface) shadowOf(view).getJavascriptInterface("bk");
        bk.onfetchAppVersion();
        Start.settle();
        // The version reply goes back to the page as evaluated JavaScript on the view.
        assertEquals("Hybrid.appVersion('1.0.0');", shadowOf(view).getLastEvaluatedJavascript());

        // onOpenDiary(7, true) starts the detail screen for diary 7; closeCurrentPage then
        // finishes the web activity.
        bk.onOpenDiary(7, true);
        assertEquals(7, started(NewDiaryDetailActivity.class).getLongExtra("EXTRA_DIARY_ID", 0));
        bk.closeCurrentPage();

        assertTrue(web.isFinishing());
    }

    @Test
    public void aMiniProgramOpenedFromAPageIsSentThroughWeChatsEntryActivity() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("KEY_URL", server.baseUrl() + "page");
        WebView view = Robolectric.buildActivity(WebViewActivity.class, open).setup().get().findViewById(R.id.web_view);

        ((BkJsInterface) shadowOf(view).getJavascriptInterface("bk")).openMiniProgram("wx0123456789", "gh_0123456789", "pages/index");
        // The mini-program request goes through this entry activity, which must finish without
        // showing a parameter-error toast.
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class, started(WXEntryActivity.class)).setup().get();

        assertTrue(entry.isFinishing());
        assertFalse("参数错误".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theHomeGameEntryListsTheGamesTheMiniGameHostHasForTheAppsId() {
        // Boots into MainActivity, where the game icon starts CmGameListActivity.
        Activity main = Start.last(Start.boot(server), MainActivity.class);
        main.findViewById(R.id.iv_game).performClick();
        Activity games = Robolectric.buildActivity(CmGameListActivity.class, started(CmGameListActivity.class)).setup().get();

        // shows comes from ShopTest; the test waits for a game name and then checks that the
        // empty-list label is absent.
        assertTrue(Start.waitUntil(() -> shows(games).contains("五子棋"), 10000));
        assertFalse(shows(games).contains("暂无游戏"));
    }

    /** The intent of the activity of that type that the app started, waiting for it. */
    private static Intent started(Class<? extends Activity> type) {
        // Matches on the component's class name; an intent without a component never matches.
        return started(i -> i.getComponent() != null && i.getComponent().getClassName().equals(type.getName()));
    }

    /**
     * Takes started intents off the application's queue until one matches, for up to 10 s. Every
     * intent taken before the match is removed from the queue, so a later call will not see it.
     */
    private static Intent started(Predicate<Intent> wanted) {
        Intent[] found = new Intent[1];
        Start.waitUntil(() -> {
            Intent next;
            while (found[0] == null && (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                // found[0] stays null after a non-match, so the loop keeps draining.
                found[0] = wanted.test(next) ? next : null;
            }
            return found[0] != null;
        }, 10000);
        // Fails with "not started" when the wait runs out without a match.
        assertTrue("not started", found[0] != null);
        return found[0];
    }

    /** Taps the digits on the screen's keypad. */
    private static void type(Activity activity, String digits) {
        // The keypad is searched for each digit by its label.
        View keypad = activity.findViewById(R.id.passwordInputLayout);
        for (char digit : digits.toCharArray()) {
            key(keypad, String.valueOf(digit)).performClick();
        }
    }

    private static View key(View view, String text) {
        // A depth-first search for a clickable TextView whose text equals the label; the first
        // match in child order wins.
        if (view instanceof TextView && view.hasOnClickListeners() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = key(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Returns null when no key has that label, and the caller's click then throws.
        return null;
    }

    /** Draws the screen for that long of app time: a pager's scroll goes on only as it draws. */
    private static void drawFor(Activity activity, long millis) {
        // The condition always returns false, so the wait runs its full time and draws the screen
        // on every poll.
        Start.waitUntil(() -> {
            Start.drawn(activity);
            return false;
        }, millis);
    }


    /**
     * A raw GET to the test server with the token header, used to read server state the app does
     * not display.
     */
    private String get(String path, String token) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        connection.setRequestProperty("token", token);
        // Replies with status 400 or higher are read from the error stream, so they come back as
        // text instead of throwing.
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        try (Scanner scanner = new Scanner(in, "UTF-8")) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // body.
            return scanner.useDelimiter("\\A").next();
        }
    }
}
