/*
 * Robolectric tests that start the app through Start against a fresh in-process ApiServer and
 * check the feed, diary detail, comment, report, share and play flows. Each test seeds users, a
 * diary book and diaries on the server. It then boots or builds screens, clicks views and waits on
 * app time with Start.waitUntil and Start.settle. Results are checked both in the views' text and,
 * by reflection, in the server's own collections. The helpers depend on one another: openFromFeed
 * boots the main screen and taps a feed row, open takes the next started intent and builds its
 * activity, and clickText lays out popups and climbs to a clickable view before clicking. Each
 * test gets its own server, and teardown logs out so no session reaches the next test.
 */
package com.elrebex.diary.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elrebex.diary.R;
import com.elrebex.diary.activity.CommentDetailActivity;
import com.elrebex.diary.activity.DiaryActivity;
import com.elrebex.diary.activity.MainActivity;
import com.elrebex.diary.activity.MaterialShopActivity;
import com.elrebex.diary.activity.MusicDiaryBookWebActivity;
import com.elrebex.diary.activity.NewDiaryDetailActivity;
import com.elrebex.diary.activity.NoteDetailActivity;
import com.elrebex.diary.activity.TopicActivity;
import com.elrebex.diary.activity.TopicDetailActivity;
import com.elrebex.diary.activity.UniversityActivity;
import com.elrebex.diary.cache.DiaryBookManager;
import com.elrebex.diary.server.ApiServer;
import com.elrebex.diary.start.Start;
import com.elrebex.diary.ui.material.MaterialRecyclerView;
import com.elrebex.diary.user.UserManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The feed and social jobs, driven from the app's start against the API server replacement. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {
    /**
     * Created before every test and stopped after it. Its private collections (follows, diaries,
     * comments) are read and written by reflection, so the tests depend on those field names.
     */
    private ApiServer server;
    /**
     * Ids the server returns for the seeded users and book. They are put into follow keys, request
     * query strings and expected URLs.
     */
    private long author;
    private long book;
    private long me;

    @Before
    public void startServer() throws Exception {
        // A new server per test means ids, diaries and comments from one test never show up in
        // another.
        server = ApiServer.start();
        author = server.addUser("13800000001", "secret", "Mia");
        book = server.addDiaryBook(author, "Spring");
        me = server.addUser("13800000002", "secret", "Leo");
    }

    @After
    public void stopServer() {
        // The server stops before logout, and logging out clears the UserManager singleton.
        // Without that, the next test would start still signed in as this test's user.
        server.stop();
        UserManager.getInstance().logout();
    }

    @Test
    public void theHomeTabsPageTheRecommendListAndShowTopicsAndTheDiariesOfFollowedUsers() {
        // 75 public diaries are more than one recommend page holds, so reaching the end of the
        // list has to fetch a second page.
        for (int i = 1; i <= 75; i++) {
            server.addDiary(author, book, "Page " + i, true);
        }
        long other = server.addUser("13800000003", "secret", "Ann");
        // A diary by a user nobody follows. Its title must not reach the follow tab, which is
        // checked at the end of the test.
        server.addDiary(other, server.addDiaryBook(other, "Ann's"), "Not followed", false);
        // The follow goes straight into the server's follows set as a "follower>followee" key
        // built from the two ids. This skips following through the UI.
        ReflectionHelpers.<Set<String>>getField(server, "follows").add(me + ">" + author);
        Start.loginAs(server, me);
        // Start.boot returns the activities the start sequence built; Start.last picks the
        // MainActivity among them.
        Activity main = Start.last(Start.boot(server), MainActivity.class);

        // the recommend list holds 70 a page: scrolling to its end brings page 2, the last
        // (75 diaries and the catalogue's 5, with the banner header and the loading footer)
        RecyclerView list = main.findViewById(R.id.rv_material);
        // The wait uses >= so a slow load just keeps polling. The exact assertEquals afterwards
        // fails if more than one page arrived at once.
        Start.waitUntil(() -> list.getAdapter().getItemCount() >= 72, 10000);
        assertEquals(70 + 2, list.getAdapter().getItemCount());
        // Scrolling to the last adapter item, the loading footer, is what asks for the next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // The second scroll and the settle give the list a chance to ask for a third page. The
        // count stays at 82 because the server has nothing beyond page 2.
        Start.waitUntil(() -> list.getAdapter().getItemCount() >= 82, 10000);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Start.settle();
        assertEquals(80 + 2, list.getAdapter().getItemCount());

        // pulling down reloads page 1, with what the server holds now
        server.addDiary(author, book, "Fresh page", true);
        ((SmartRefreshLayout) main.findViewById(R.id.refresh_layout)).autoRefresh(0);
        // Waiting for exactly 72 proves the refresh replaced the list with page 1 instead of
        // appending to the 82 rows. It holds even though the server now has 76 of the author's
        // diaries.
        Start.waitUntil(() -> list.getAdapter().getItemCount() == 72, 10000);
        // The newest diary is expected at the top, so the list goes back there before its text is
        // read.
        list.scrollToPosition(0);
        Start.waitUntil(() -> Start.texts(main).contains("Fresh page"), 10000);
        assertTrue(Start.texts(main), Start.texts(main).contains("Fresh page"));

        // the other tabs load when their page settles (the pager scrolls as it draws)
        clickText(main.findViewById(R.id.tab_layout), "专题");
        // Start.drawn is polled rather than Start.texts because the pager only finishes moving to
        // the tab while it is being drawn.
        Start.waitUntil(() -> Start.drawn(main).contains("读书笔记"), 10000);
        assertTrue(Start.texts(main), Start.texts(main).contains("读书笔记"));
        clickText(main.findViewById(R.id.tab_layout), "关注");
        Start.waitUntil(() -> Start.drawn(main).contains("Page 75"), 10000);
        // One check covers both sides: the followed author's newest diary shows, and the
        // unfollowed user's diary does not.
        assertTrue(Start.texts(main), Start.texts(main).contains("Page 75") && !Start.texts(main).contains("Not followed"));
    }

    @Test
    public void theHeaderShortcutsOpenCollegeMaterialAndTopicsWithTheServersContent() {
        Start.loginAs(server, me);
        Activity main = Start.last(Start.boot(server), MainActivity.class);
        // The shortcut views belong to the feed's header, which exists only once the list has
        // loaded.
        Start.waitUntil(() -> main.findViewById(R.id.ll_gejuan) != null, 10000);

        Start.tap(main.findViewById(R.id.ll_gejuan));
        // open fails the test unless the tap started exactly this activity class, and then builds
        // that activity from the started intent.
        Activity college = open(UniversityActivity.class);
        Start.waitUntil(() -> Start.texts(college).contains("贴纸的三种排版"), 10000);
        assertTrue(Start.texts(college), Start.texts(college).contains("贴纸的三种排版"));

        Start.tap(main.findViewById(R.id.ll_sucai));
        Activity shop = open(MaterialShopActivity.class);
        // No wait here because the expected label comes from the app's own string resource, not
        // from the server.
        assertTrue(Start.texts(shop), Start.texts(shop).contains(shop.getString(R.string.category_sticker)));

        Start.tap(main.findViewById(R.id.ll_todobook));
        Activity topics = open(TopicActivity.class);
        Start.waitUntil(() -> Start.texts(topics).contains("春日手帐"), 10000);
        assertTrue(Start.texts(topics), Start.texts(topics).contains("春日手帐"));
        // a topic's row opens that topic
        RecyclerView rows = topics.findViewById(R.id.materialrecyclerview_topic);
        // Row 0 is the first topic the server returned. open's settle has bound it, so its view
        // holder is not null.
        Start.tap(rows.findViewHolderForAdapterPosition(0).itemView);
        Activity topic = open(TopicDetailActivity.class);
        Start.waitUntil(() -> Start.texts(topic).contains("樱花开了"), 10000);
        assertTrue(Start.texts(topic), Start.texts(topic).contains("春日手帐") && Start.texts(topic).contains("樱花开了"));
    }

    @Test
    public void aDiaryOpenedFromTheFeedIsLikedCollectedAndCommented() {
        long diary = server.addDiary(author, book, "First page", true);
        Start.loginAs(server, me);
        NewDiaryDetailActivity detail = openFromFeed(NewDiaryDetailActivity.class, "First page");

        // Liking and collecting each go through the server. Settling between them lets the first
        // request finish before the second click.
        click(detail.findViewById(R.id.iv_like));
        Start.settle();
        click(detail.findViewById(R.id.iv_collect));
        Start.settle();
        // Both icons must be selected after the server answered.
        assertTrue(detail.findViewById(R.id.iv_like).isSelected() && detail.findViewById(R.id.iv_collect).isSelected());

        click(detail.findViewById(R.id.iv_comment));
        // The comment icon opens an input dialog, and ShadowDialog hands back the most recently
        // shown one.
        Dialog input = ShadowDialog.getLatestDialog();
        click(input.findViewById(R.id.tv_send));
        // Sending empty text is refused with a toast and nothing is posted. The dialog is then
        // reused for the real text.
        assertEquals("内容不能为空~", ShadowToast.getTextOfLatestToast());
        ((EditText) input.findViewById(R.id.et_comment_input)).setText("Lovely page");
        click(input.findViewById(R.id.tv_send));
        Start.waitUntil(() -> Start.texts(detail).contains("Lovely page"), 10000);

        // the server counts them: a fresh detail screen reads them back
        NewDiaryDetailActivity again = Robolectric.buildActivity(NewDiaryDetailActivity.class,
                new Intent().putExtra("EXTRA_DIARY_ID", diary)).setup().get();
        Start.waitUntil(() -> Start.texts(again).contains("Lovely page") && again.findViewById(R.id.iv_like).isSelected()
                && again.findViewById(R.id.iv_collect).isSelected(), 10000);
        assertTrue(Start.texts(again), Start.texts(again).contains("Lovely page"));
        assertTrue(again.findViewById(R.id.iv_like).isSelected() && again.findViewById(R.id.iv_collect).isSelected());
    }

    @Test
    public void aDiaryWithMoreCommentsThanOnePageListsThemAll() throws Exception {
        long diary = server.addDiary(author, book, "First page", true);
        for (int i = 1; i <= 16; i++) {
            // Sixteen comments, c101 to c116, are posted over HTTP as the author before anyone
            // logs in. The numbered texts make order checkable: c116 is newest and c101 oldest.
            post("diary/saveDiscuss.api?diaryId=" + diary + "&discussContent=c" + (100 + i) + "&replyUserId=" + author + "&discussType=1",
                    server.issueToken(author));
        }
        Start.loginAs(server, me);
        NewDiaryDetailActivity detail = Robolectric.buildActivity(NewDiaryDetailActivity.class,
                new Intent().putExtra("EXTRA_DIARY_ID", diary)).setup().get();
        RecyclerView list = Start.find(detail.getWindow().getDecorView(), MaterialRecyclerView.class);
        // The first page is loaded once the newest comment shows.
        Start.waitUntil(() -> Start.texts(detail).contains("c116"), 10000);

        // the newest come first; the oldest is on the second page, at the end of the list
        assertTrue(Start.waitUntil(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return Start.texts(detail).contains("c101");
        }, 10000));
    }

    @Test
    public void aDiaryAndSomeoneElsesCommentAreReported() throws Exception {
        long diary = server.addDiary(author, book, "First page", true);
        // The comment is posted as the author, so it counts as someone else's comment when the
        // logged-in user reports it.
        post("diary/saveDiscuss.api?diaryId=" + diary + "&discussContent=Hello&replyUserId=" + author + "&discussType=1",
                server.issueToken(author));
        Start.loginAs(server, me);
        NewDiaryDetailActivity detail = openFromFeed(NewDiaryDetailActivity.class, "First page");

        click(detail.findViewById(R.id.iv_more));
        // The more button shows its options as a popup window, fetched from the application
        // shadow.
        PopupWindow board = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        clickText(board.getContentView(), "举报");
        Dialog report = ShadowDialog.getLatestDialog();
        // Confirming without picking a reason keeps the report dialog open, which the next line
        // checks.
        click(report.findViewById(R.id.btn_confirm));
        assertTrue(report.isShowing());
        // Picking a reason and confirming again sends the report. Success shows only as a toast,
        // so the test waits for that text.
        click(report.findViewById(R.id.crb_ad));
        click(report.findViewById(R.id.btn_confirm));
        Start.waitUntil(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());

        Start.waitUntil(() -> Start.texts(detail).contains("Hello"), 10000);
        // Clicking the comment's text inside the detail list opens that comment's menu popup.
        clickText(detail.findViewById(R.id.rv_diary_pic), "Hello");
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        clickText(menu.getContentView(), detail.getString(R.string.report_comment));
        Dialog commentReport = ShadowDialog.getLatestDialog();
        click(commentReport.findViewById(R.id.crb_other));
        click(commentReport.findViewById(R.id.btn_confirm));
        // Both conditions are needed: the dialog must have closed, and the latest toast must be
        // the success text from this second report.
        Start.waitUntil(() -> !commentReport.isShowing() && "举报成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        Start.settle();
        // a second report of the same comment is refused
        assertEquals(355, post("user/reportDiscuss.api?discussId=" + firstCommentId(diary) + "&reportType=6",
                UserManager.getInstance().getAppToken()));
    }

    @Test
    public void aDiaryIsSharedItsLinkCopiedAndItIsUsedAsATemplate() {
        long diary = server.addDiary(author, book, "First page", true);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8 by 8 PNG is stored through the server's private storeFile method, and the returned
        // URL becomes the diary's thumbUrl. This gives the share path an image it can fetch.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Object stored = ReflectionHelpers.<java.util.Map<Long, Object>>getField(server, "diaries").get(diary);
        ReflectionHelpers.setField(stored, "thumbUrl", ReflectionHelpers.callInstanceMethod(server, "storeFile",
                ReflectionHelpers.ClassParameter.from(byte[].class, png.toByteArray()),
                ReflectionHelpers.ClassParameter.from(String.class, "png")));
        Start.loginAs(server, me);
        NewDiaryDetailActivity detail = openFromFeed(NewDiaryDetailActivity.class, "First page");

        // WeChat must be on the phone; once it is, the long image goes out through the share stand-in
        click(detail.findViewById(R.id.iv_more));
        clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "微信");
        // Without the package installed, the share option stops at this toast.
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Registering the package in the shadow package manager lets the same option go on to the
        // sharing dialog.
        shadowOf(detail.getPackageManager()).installPackage(wechat);
        click(detail.findViewById(R.id.iv_more));
        clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "微信");
        Dialog sharing = ShadowDialog.getLatestDialog();
        // The sharing dialog closes when its work ends. The latest toast is still the earlier one,
        // so this second attempt showed no new toast.
        Start.waitUntil(() -> !sharing.isShowing(), 10000);
        assertTrue(!sharing.isShowing() && "未安装微信".equals(ShadowToast.getTextOfLatestToast()));

        click(detail.findViewById(R.id.iv_more));
        clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "复制链接");
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        Start.waitUntil(clipboard::hasPrimaryClip, 10000);
        // The copied link is the server's base URL, the diary share page and the stored diary's
        // uuid, read from the same server record.
        assertEquals(server.baseUrl() + "share/diary.html?uuid=" + ReflectionHelpers.getField(stored, "uuid"),
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        click(detail.findViewById(R.id.tv_use));
        // Starting the editor is checked through its intent only; no DiaryActivity is built.
        Intent editor = Start.waitForNextStarted();
        assertEquals(DiaryActivity.class.getName(), editor.getComponent().getClassName());
        assertTrue(editor.getBooleanExtra("EXTRA_IS_TEMPLATE", false));
    }

    @Test
    public void theAuthorPlaysTheirDiaryInItsBook() {
        long diary = server.addDiary(author, book, "First page", true);
        // The test logs in as the author, whose own diary is played.
        Start.loginAs(server, author);
        NewDiaryDetailActivity detail = openFromFeed(NewDiaryDetailActivity.class, "First page");
        // Tapping play before DiaryBookManager holds the author's books could leave the book id
        // out of the URL, so the test waits for them first.
        Start.waitUntil(() -> !DiaryBookManager.getInstance().getDiaryBooks().isEmpty(), 10000);

        click(detail.findViewById(R.id.iv_play));
        Intent play = Start.waitForNextStarted();
        assertEquals(MusicDiaryBookWebActivity.class.getName(), play.getComponent().getClassName());
        // The book id must sit in the path and the diary id in the query of the URL handed to the
        // web screen.
        assertTrue(play.getStringExtra("KEY_URL"), play.getStringExtra("KEY_URL").contains("/diaryBook/" + book + "?")
                && play.getStringExtra("KEY_URL").contains("diaryId=" + diary));
    }

    @Test
    public void theMailIconShowsTheUnreadDotOnceSomeoneCommentsToMe() throws Exception {
        // The diary belongs to the logged-in user, and the author's comment replies to that user.
        // That is what should raise the unread mark.
        long diary = server.addDiary(me, server.addDiaryBook(me, "Mine"), "My page", false);
        post("diary/saveDiscuss.api?diaryId=" + diary + "&discussContent=Hi&replyUserId=" + me + "&discussType=1",
                server.issueToken(author));
        Start.loginAs(server, me);
        Activity main = Start.last(Start.boot(server), MainActivity.class);

        View mail = main.findViewById(R.id.iv_message);
        // unreadTip is a private field of the mail icon view, read by reflection because no public
        // state shows the dot.
        Start.waitUntil(() -> ReflectionHelpers.<Boolean>getField(mail, "unreadTip"), 10000);
        assertTrue(ReflectionHelpers.<Boolean>getField(mail, "unreadTip"));
    }

    /**
     * Sends a bodiless POST, with every parameter in the query string and the token as a request
     * header. It returns only the HTTP status and never reads the body.
     */
    private int post(String path, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setRequestProperty("token", token);
        return c.getResponseCode();
    }

    @Test
    public void aNoteDiaryOpensItsNoteDetailWhereItIsLiked() {
        long diary = server.addDiary(author, book, "A note", true);
        // Setting the stored diary's type to 3 is what makes the feed open NoteDetailActivity
        // instead of the diary detail.
        ReflectionHelpers.setField(ReflectionHelpers.<java.util.Map<Long, Object>>getField(server, "diaries").get(diary), "type", 3);
        Start.loginAs(server, me);
        NoteDetailActivity note = openFromFeed(NoteDetailActivity.class, "A note");

        click(note.findViewById(R.id.iv_like));
        Start.settle();

        assertTrue(note.findViewById(R.id.iv_like).isSelected());
        // The like is checked on the server's own likes collection for that diary, not only on the
        // icon.
        Collection<Long> likes = ReflectionHelpers.getField(ReflectionHelpers.<java.util.Map<Long, Object>>getField(server, "diaries").get(diary), "likes");
        assertTrue(likes.contains(me));
    }

    @Test
    public void aCommentThreadListsItsRepliesTakesANewOneAndLosesADeletedOne() {
        long diary = server.addDiary(author, book, "First page", true);
        Start.loginAs(server, me);
        NewDiaryDetailActivity detail = openFromFeed(NewDiaryDetailActivity.class, "First page");
        // comment opens the input dialog itself because no reply menu has opened one yet.
        comment(detail, "Nice");
        Start.waitUntil(() -> Start.texts(detail).contains("Nice"), 10000);
        for (String text : new String[]{"Reply one", "Reply two", "Reply three"}) {
            // a comment's menu offers to answer it
            clickText(detail.findViewById(R.id.rv_diary_pic), "Nice");
            PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            clickText(menu.getContentView(), detail.getString(R.string.replay_comment));
            comment(detail, text);
        }
        Start.settle();
        // The reply-count link under the comment opens its thread; the label must match exactly.
        Start.tap(Start.showing(detail.findViewById(R.id.rv_diary_pic), "共3条回复 >"));
        CommentDetailActivity thread = open(CommentDetailActivity.class);
        Start.waitUntil(() -> Start.texts(thread).contains("Reply three"), 10000);
        assertTrue(Start.texts(thread), Start.texts(thread).contains("Reply one") && Start.texts(thread).contains("3条回复"));

        clickText(thread.findViewById(R.id.rv_comment), "Reply one");
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        clickText(menu.getContentView(), thread.getString(R.string.delete));
        // Deleting asks for confirmation; tv_save is the confirming button.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_save));
        Start.waitUntil(() -> !Start.texts(thread).contains("Reply one"), 10000);

        CommentDetailActivity again = Robolectric.buildActivity(CommentDetailActivity.class, new Intent()
                .putExtra("EXTRA_COMMENT_ID", firstCommentId(diary))).setup().get();
        Start.waitUntil(() -> Start.texts(again).contains("Reply two"), 10000);
        assertTrue(Start.texts(again), !Start.texts(again).contains("Reply one") && Start.texts(again).contains("2条回复"));
    }

    /** Clicks and lets the main looper run, as ButterKnife's debounced clicks need before the next one. */
    private static void click(View view) {
        view.performClick();
        // Idling runs everything posted to the main looper, so the effects of the click have
        // happened by the time this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Walks the server's comments list in stored order and returns the id of the first entry for
     * that diary whose parentId is 0, meaning a comment that is not a reply. Returns 0 when there
     * is none.
     */
    private long firstCommentId(long diary) {
        for (Object c : ReflectionHelpers.<List<Object>>getField(server, "comments")) {
            if (ReflectionHelpers.<Long>getField(c, "diaryId") == diary && ReflectionHelpers.<Long>getField(c, "parentId") == 0) {
                return ReflectionHelpers.getField(c, "id");
            }
        }
        return 0;
    }

    /**
     * Reuses the latest dialog when it is showing and has the comment input, as after choosing
     * reply from a menu. Otherwise it clicks the comment icon to open a new one.
     */
    private void comment(Activity on, String text) {
        Dialog input = ShadowDialog.getLatestDialog();
        if (input == null || !input.isShowing() || input.findViewById(R.id.et_comment_input) == null) {
            click(on.findViewById(R.id.iv_comment));
            input = ShadowDialog.getLatestDialog();
        }
        ((EditText) input.findViewById(R.id.et_comment_input)).setText(text);
        click(input.findViewById(R.id.tv_send));
        // Settling lets the send request finish and the list update before the caller checks the
        // text or posts again.
        Start.settle();
    }

    /** Opens the main screen, waits for the diary's title in the feed and taps it; returns the detail screen it starts. */
    private <T extends Activity> T openFromFeed(Class<T> type, String title) {
        Activity main = Start.last(Start.boot(server), MainActivity.class);
        Start.waitUntil(() -> Start.texts(main).contains(title), 10000);
        clickText(main.findViewById(R.id.rv_material), title);
        T opened = open(type);
        // The detail screen is returned only once it shows the title, meaning its data has loaded.
        Start.waitUntil(() -> Start.texts(opened).contains(title), 10000);
        return opened;
    }

    /**
     * Takes the next intent the app started, fails if it targets another class, and builds that
     * activity from the intent so its extras arrive. Settling lets the new screen's first loads
     * run.
     */
    private <T extends Activity> T open(Class<T> type) {
        Intent next = Start.waitForNextStarted();
        assertEquals(type.getName(), next.getComponent().getClassName());
        T opened = Robolectric.buildActivity(type, next).setup().get();
        Start.settle();
        return opened;
    }

    /** Clicks the nearest clickable view holding the text (a list row or the view itself). */
    private static void clickText(View root, String text) {
        // A width of 0 means the view was never laid out, as with a popup's content. Start.showing
        // and clicking need real bounds, so the view is measured at an exact 1080 width and a
        // height of at most 1920.
        if (root.getWidth() == 0) {
            // a popup's content is laid out here, as the screen would
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            root.layout(0, 0, 1080, root.getMeasuredHeight());
        }
        // Start.showing looks up the view showing this text under root; a missing text fails with
        // the root named in the message.
        View found = Start.showing(root, text);
        if (found == null) {
            throw new AssertionError("no \"" + text + "\" in " + root);
        }
        View v = found;
        // Goes up from the text's own view to the first clickable ancestor, such as the list row,
        // and stops at the root when none is clickable.
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        click(v);
        Start.settle();
    }
}
