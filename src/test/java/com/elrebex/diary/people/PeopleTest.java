/*
 * Tests the social screens (user home, follower lists, search, topics, posts, the college and
 * treasure screens, recommended books) under Robolectric against a local ApiServer. Before each
 * test, the server gets an author with one book holding one diary, plus a second user who is
 * logged into the app and also holds a token. Screens are built directly from Intents with open or
 * Robolectric.buildActivity, then polled with Start.waitUntil until their asynchronous loads show
 * up. call sends the test's own HTTP requests with the token, both to set up server state and to
 * check what a screen's action stored. clickText reaches items in popup windows and dialogs by
 * their visible text.
 */
package com.elrebex.diary.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrebex.diary.R;
import com.elrebex.diary.cache.DiaryBookManager;
import com.elrebex.diary.activity.DynamicDetailActivity;
import com.elrebex.diary.activity.PhotoViewActivity;
import com.elrebex.diary.activity.RecommendDiaryBookActivity;
import com.elrebex.diary.activity.DynamicPublishActivity;
import com.elrebex.diary.activity.DynamicPublishPhotoViewActivity;
import com.elrebex.diary.activity.PublishActivity;
import com.elrebex.diary.activity.SearchActivity;
import com.elrebex.diary.activity.TopicActivity;
import com.elrebex.diary.activity.TopicDetailActivity;
import com.elrebex.diary.activity.TreasureActivity;
import com.elrebex.diary.activity.UniversityActivity;
import com.elrebex.diary.activity.UserHomeActivity;
import com.elrebex.diary.activity.UserListActivity;
import com.elrebex.diary.server.ApiServer;
import com.elrebex.diary.start.Start;
import com.elrebex.diary.ui.base.BadgeImageView;
import com.elrebex.diary.user.UserManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PeopleTest {

    /**
     * A fresh server per test; stopped in stopServer.
     */
    private ApiServer server;
    private long author;
    /**
     * The logged-in user; follows, posts, likes and submissions made through the screens are
     * recorded for this id.
     */
    private long me;
    /**
     * Token the server issued for the logged-in user; call sends it in the "token" header.
     */
    private String token;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
        author = server.addUser("13800000001", "secret", "小雨");
        long book = server.addDiaryBook(author, "我的手账");
        server.addDiary(author, book, "春天的第一页", true);
        me = server.addUser("13800000002", "secret", "阿木");
        // The app logs in before the token is issued; both belong to the same user.
        Start.loginAs(server, me);
        token = server.issueToken(me);
    }

    @After
    public void stopServer() {
        server.stop();
        UserManager.getInstance().logout();
    }

    /**
     * Follows and unfollows the author from their home screen, checking each state on a newly
     * opened screen, then reports the author from the more menu.
     */
    @Test
    public void userHomeFollowsUnfollowsAndReportsItsUser() {
        Activity home = open(UserHomeActivity.class, "EXTRA_USER_ID", author);
        Start.waitUntil(() -> Start.texts(home).contains("春天的第一页"), 8000);
        Start.show(home, "UserHomeActivity");
        TextView follow = home.findViewById(R.id.tv_follow);
        assertEquals("关注", follow.getText().toString());

        follow.performClick();
        Start.waitUntil(() -> "已关注".contentEquals(follow.getText()), 5000);
        // A newly built home screen shows the server's stored state, not the button's own toggled
        // label.
        Activity again = open(UserHomeActivity.class, "EXTRA_USER_ID", author);
        TextView followAgain = again.findViewById(R.id.tv_follow);
        assertEquals("已关注", followAgain.getText().toString());
        // Matches the follower count exactly as rendered, spacing included; the one follower is
        // the logged-in user.
        assertTrue(Start.texts(again), Start.texts(again).contains("粉丝    1"));

        followAgain.performClick();
        Start.waitUntil(() -> "关注".contentEquals(followAgain.getText()), 5000);
        assertEquals("关注", open(UserHomeActivity.class, "EXTRA_USER_ID", author)
                .<TextView>findViewById(R.id.tv_follow).getText().toString());

        again.findViewById(R.id.ll_more).performClick();
        Start.settle();
        // The more menu is a popup window, so its content view is taken from the application
        // shadow and searched by text.
        clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "举报");
        View report = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // A report reason is selected before confirming.
        report.findViewById(R.id.crb_ad).performClick();
        Start.settle();
        Start.tap(report.findViewById(R.id.btn_confirm));
        Start.waitUntil(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Following the author first gives the author one fan and the logged-in user one followed
     * user, so both lists hold exactly one entry.
     */
    @Test
    public void userListShowsTheFansAndTheFollowedUsers() {
        Activity home = open(UserHomeActivity.class, "EXTRA_USER_ID", author);
        Start.waitUntil(() -> Start.texts(home).contains("小雨"), 5000);
        home.findViewById(R.id.tv_follow).performClick();
        Start.waitUntil(() -> "已关注".contentEquals(home.<TextView>findViewById(R.id.tv_follow).getText()), 5000);

        home.findViewById(R.id.tv_fans_num).performClick();
        // The fans list is built from the Intent the home screen started, so it carries the
        // screen's own extras.
        Intent fans = shadowOf(home).getNextStartedActivity();
        Activity fansList = Robolectric.buildActivity(UserListActivity.class, fans).setup().get();
        Start.waitUntil(() -> Start.texts(fansList).contains("阿木"), 5000);
        Start.show(fansList, "UserListActivity");
        assertTrue(Start.texts(fansList), Start.texts(fansList).contains("1个粉丝"));

        // The second list is opened with the logged-in user's id and checked for the followed
        // author.
        Activity following = open(UserListActivity.class, "EXTRA_USER_ID", me);
        Start.waitUntil(() -> Start.texts(following).contains("小雨"), 5000);
        assertTrue(Start.texts(following), Start.texts(following).contains("1个关注"));
    }

    /**
     * Runs three searches in a row: a diary title, a user name, and a word that matches nothing.
     * The search button is tapped between them before the next query is typed.
     */
    @Test
    public void searchFindsDiariesAndUsersAndSaysWhenNothingIsFound() {
        // A third user whose name is the user query below.
        server.addUser("13800000003", "secret", "青山");
        Activity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        Start.settle();
        assertTrue(Start.texts(search), Start.texts(search).contains("春日手帐"));

        EditText box = search.findViewById(R.id.et_search);
        box.setText("樱花");
        // Sends the IME search action, the same path as the keyboard's search key.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Start.waitUntil(() -> Start.texts(search).contains("樱花开了"), 5000);
        Start.show(search, "SearchActivity");
        assertTrue(Start.texts(search), Start.texts(search).contains("樱花开了"));

        search.findViewById(R.id.tv_search).performClick();
        Start.settle();
        box.setText("青山");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The wait ends only when the name occurs at least twice in the joined text, since first
        // and last index differ.
        Start.waitUntil(() -> Start.texts(search).contains("您可能感兴趣:")
                && Start.texts(search).indexOf("青山") != Start.texts(search).lastIndexOf("青山"), 5000);
        List<String> texts = new ArrayList<>();
        Start.collectTexts(search.getWindow().getDecorView(), texts);
        // Counts views whose whole text equals the name; exactly two must exist.
        assertEquals(texts.toString(), 2, Collections.frequency(texts, "青山"));
        assertTrue(Start.texts(search), Start.texts(search).contains("您可能感兴趣:"));

        search.findViewById(R.id.tv_search).performClick();
        Start.settle();
        box.setText("没有这个词");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Start.waitUntil(() -> Start.texts(search).contains("未找到相关用户！"), 5000);
        assertTrue(Start.texts(search), Start.texts(search).contains("未找到相关用户！"));
    }

    @Test
    public void topicsListAndTheTopicDetailFollowsTheTopic() {
        Activity topics = Robolectric.buildActivity(TopicActivity.class).setup().get();
        Start.waitUntil(() -> Start.texts(topics).contains("旅行日记"), 5000);
        Start.show(topics, "TopicActivity");
        assertTrue(Start.texts(topics), Start.texts(topics).contains("旅行日记"));

        // Topic 3 is seeded by the server. The int widens to the long extra open() puts on the
        // Intent.
        Activity detail = open(TopicDetailActivity.class, "EXTRA_TOPIC_ID", 3);
        Start.waitUntil(() -> Start.texts(detail).contains("海边的车站"), 5000);
        Start.show(detail, "TopicDetailActivity");
        assertTrue(Start.texts(detail), Start.texts(detail).contains("山里的早晨"));
        TextView follow = detail.findViewById(R.id.textview_follow);
        follow.performClick();
        Start.waitUntil(() -> "已关注".contentEquals(follow.getText()), 5000);

        // Reopening the topic shows the server's follow state, proving the follow was stored.
        assertEquals("已关注", open(TopicDetailActivity.class, "EXTRA_TOPIC_ID", 3)
                .<TextView>findViewById(R.id.textview_follow).getText().toString());
    }

    @Test
    public void aDiaryOfMineIsSubmittedToTheTopicAndShowsInItsLatestList() {
        // Gives the logged-in user a book and diary to submit. Logging in again reloads
        // DiaryBookManager with that book.
        server.addDiary(me, server.addDiaryBook(me, "旅行本"), "山顶的日出", false);
        Start.loginAs(server, me);
        Start.waitUntil(() -> !DiaryBookManager.getInstance().getDiaryBooks().isEmpty(), 5000);
        Activity detail = open(TopicDetailActivity.class, "EXTRA_TOPIC_ID", 3);
        Start.waitUntil(() -> Start.texts(detail).contains("海边的车站"), 5000);
        detail.findViewById(R.id.imageview_publish).performClick();
        Start.settle();
        clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "选择已有手帐投稿");
        Intent submit = shadowOf(detail).getNextStartedActivityForResult().intent;
        Activity publish = Robolectric.buildActivity(PublishActivity.class, submit).setup().get();
        Start.waitUntil(() -> Start.texts(publish).contains("山顶的日出"), 5000);
        // Confirming before a diary is checked must be refused with a toast and keep the screen
        // open.
        publish.findViewById(R.id.tv_confirm).performClick();
        Start.settle();
        assertEquals("您没有选择手帐", ShadowToast.getTextOfLatestToast());
        publish.findViewById(R.id.iv_check).performClick();
        Start.show(publish, "PublishActivity");
        publish.findViewById(R.id.tv_confirm).performClick();
        // The publish screen finishes once the server accepts the submission; the success toast is
        // checked after that.
        Start.waitUntil(publish::isFinishing, 5000);
        assertEquals("投稿成功", ShadowToast.getTextOfLatestToast());

        // Hands RESULT_OK back to the topic screen as its submit request's result; the submitted
        // diary then appears in its latest list.
        shadowOf(detail).receiveResult(submit, Activity.RESULT_OK, null);
        Start.waitUntil(() -> Start.texts(detail).contains("山顶的日出"), 5000);
        assertTrue(Start.texts(detail), Start.texts(detail).contains("山顶的日出"));
    }

    /**
     * Publishing with no text and no photo is refused first. The post then gets three photos and
     * text and is read back from the server.
     */
    @Test
    public void aPostIsPublishedWithItsPhotoAndAnEmptyPostIsRefused() throws Exception {
        Activity publish = open(DynamicPublishActivity.class, "EXTRA_TOPIC_ID", 2);
        Start.show(publish, "DynamicPublishActivity");
        publish.findViewById(R.id.tv_publish).performClick();
        Start.settle();
        assertEquals("请添加文字或图片", ShadowToast.getTextOfLatestToast());

        publish.findViewById(R.id.btn_photo_pick).performClick();
        Intent picker = shadowOf(publish).getNextStartedActivityForResult().intent;
        // The photos are 40, 20 and 30 px wide at the same height, so the stored widths show the
        // order they were kept in.
        Intent picked = new Intent().putStringArrayListExtra("SELECTED_PHOTOS",
                new ArrayList<>(Arrays.asList(photo(40).getPath(), photo(20).getPath(), photo(30).getPath())));
        shadowOf(publish).receiveResult(picker, Activity.RESULT_OK, picked);
        Start.settle();
        // a picked photo opens full screen, counted 1/3
        Start.tap(publish.<RecyclerView>findViewById(R.id.rv_photo).getChildAt(0));
        Activity viewer = Robolectric.buildActivity(DynamicPublishPhotoViewActivity.class, Start.waitForNextStarted()).setup().get();
        Start.settle();
        assertTrue(Start.texts(viewer), Start.texts(viewer).contains("1/3"));
        publish.<EditText>findViewById(R.id.et_dynamic_content).setText("今天读完了一本书");
        publish.findViewById(R.id.tv_publish).performClick();
        Start.waitUntil(publish::isFinishing, 8000);

        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        JsonObject post = null;
        // The new post's id is never shown to the test, so ids from 1 up are fetched until one
        // returns non-null data.
        for (long id = 1; id < 200 && post == null; id++) {
            JsonObject answer = call("userShare/getUserShare.api?userShareId=" + id, null);
            post = answer.get("data").isJsonNull() ? null : answer.getAsJsonObject("data");
        }
        assertEquals("今天读完了一本书", post.get("sentence").getAsString());
        // the photos come back in the picked order
        List<Integer> widths = new ArrayList<>();
        post.getAsJsonArray("imgUrlList").forEach(photo -> widths.add(photo.getAsJsonObject().get("imgWidth").getAsInt()));
        assertEquals(Arrays.asList(40, 20, 30), widths);
    }

    /**
     * Posts directly over HTTP, then likes the post and deletes it from its detail screen,
     * checking each step on the server.
     */
    @Test
    public void aPostIsLikedAndDeletedFromItsDetail() throws Exception {
        // the post's photos go up zipped, as DynamicPublishActivity sends them: named by their
        // place, listed in the folder's order, here the second first; they keep their places
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        // Entry "1.png" is the 30 px photo and is written before "0.png", the 40 px one.
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("1.png"));
            out.write(Files.readAllBytes(photo(30).toPath()));
            out.putNextEntry(new ZipEntry("0.png"));
            out.write(Files.readAllBytes(photo(40).toPath()));
        }
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("topicId", "2").addFormDataPart("sentence", "周末去了图书馆")
                .addFormDataPart("file", "photos.zip", RequestBody.create(MediaType.parse("application/zip"), zip.toByteArray())).build();
        long id = call("userShare/saveUserShare.api", body).getAsJsonObject("data").get("userShareId").getAsLong();
        // The first stored photo is 40 px wide, so the server ordered by entry name, not by the
        // order in the archive.
        assertEquals(40, call("userShare/getUserShare.api?userShareId=" + id, null).getAsJsonObject("data")
                .getAsJsonArray("imgUrlList").get(0).getAsJsonObject().get("imgWidth").getAsInt());

        Activity detail = open(DynamicDetailActivity.class, "EXTRA_DYNAMIC_ID", id);
        Start.waitUntil(() -> Start.texts(detail).contains("周末去了图书馆"), 5000);
        Start.show(detail, "DynamicDetailActivity");
        assertTrue(Start.texts(detail), Start.texts(detail).contains("周末去了图书馆"));
        // a photo opens the viewer, where it fills the screen
        Start.tap(detail.<RecyclerView>findViewById(R.id.rv_photos).getChildAt(0));
        Activity viewer = Robolectric.buildActivity(PhotoViewActivity.class, Start.waitForNextStarted()).setup().get();
        Start.settle();
        Start.show(viewer, "PhotoViewActivity");
        // The photo pager must be as tall as the window's decor view.
        assertEquals(viewer.getWindow().getDecorView().getHeight(), viewer.findViewById(R.id.vp_photos).getHeight());
        BadgeImageView like = detail.findViewById(R.id.btn_like);
        like.performClick();
        Start.waitUntil(like::isSelected, 5000);
        Start.settle();
        // The server's count for the post must show one like after the button becomes selected.
        assertEquals(1, call("userShare/getUserShareCount.api?userShareId=" + id, null)
                .getAsJsonObject("data").get("likeNum").getAsInt());

        detail.findViewById(R.id.btn_share).performClick();
        Start.settle();
        // Deletion is reached through the share menu's item with this text.
        clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "删除日记本");
        Start.waitUntil(detail::isFinishing, 5000);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The deleted post must now be answered with status 352.
        assertEquals(352, call("userShare/getUserShare.api?userShareId=" + id, null).get("status").getAsInt());
    }

    @Test
    public void collegeListsTheServersArticlesAndTreasureItsFunctions() {
        Activity college = Robolectric.buildActivity(UniversityActivity.class).setup().get();
        Start.waitUntil(() -> Start.texts(college).contains("手帐入门：第一页怎么写"), 5000);
        Start.show(college, "UniversityActivity");
        assertTrue(Start.texts(college), Start.texts(college).contains("贴纸的三种排版"));

        Activity treasure = Robolectric.buildActivity(TreasureActivity.class).setup().get();
        Start.settle();
        Start.show(treasure, "TreasureActivity");
        assertTrue(Start.texts(treasure), Start.texts(treasure).contains("百宝箱"));
        assertTrue(Start.texts(treasure), Start.texts(treasure).contains("手帐打印"));
    }

    @Test
    public void recommendedBooksListTheContributedBooksUntilWithdrawn() throws Exception {
        // The book is contributed and later withdrawn through direct requests. The empty form
        // bodies make call send POST.
        long book = server.addDiaryBook(me, "推荐的本子");
        call("diaryBook/contributeDiaryBook.api?diaryBookId=" + book, new FormBody.Builder().build());
        Activity recommended = Robolectric.buildActivity(RecommendDiaryBookActivity.class).setup().get();
        Start.waitUntil(() -> Start.texts(recommended).contains("推荐的本子"), 5000);
        Start.show(recommended, "RecommendDiaryBookActivity");
        assertTrue(Start.texts(recommended), Start.texts(recommended).contains("推荐的本子"));

        call("diaryBook/cancelContributeDiaryBook.api?diaryBookId=" + book, new FormBody.Builder().build());
        Activity again = Robolectric.buildActivity(RecommendDiaryBookActivity.class).setup().get();
        Start.settle();
        // After withdrawal, a newly built screen must no longer list the book.
        assertFalse(Start.texts(again), Start.texts(again).contains("推荐的本子"));
    }

    /** A request of the test's own to the server, as the logged-in user. */
    private JsonObject call(String path, RequestBody body) throws Exception {
        // Without a body the builder keeps OkHttp's default GET; a body switches the request to
        // POST.
        Request.Builder request = new Request.Builder().url(server.baseUrl() + path).header("token", token);
        if (body != null) {
            request.post(body);
        }
        // The response is closed by try-with-resources. Its whole body is parsed as one JSON
        // object, and a non-object answer throws.
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return new JsonParser().parse(response.body().string()).getAsJsonObject();
        }
    }

    private static File photo(int width) throws Exception {
        // Each width gets its own file name, so photos of different widths never overwrite one
        // another.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + width + ".png");
        Bitmap bitmap = Bitmap.createBitmap(width, 30, Bitmap.Config.ARGB_8888);
        // The red channel is width × 6: for example 40 gives 240, 20 gives 120 and 30 gives 180,
        // all within 0 to 255.
        bitmap.eraseColor(Color.rgb(width * 6, 120, 200));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the stored image keeps exactly the given width.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Puts a single long extra on an explicit Intent, builds the activity through resume with
     * setup, then lets pending work settle.
     */
    static Activity open(Class<? extends Activity> type, String key, long value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra(key, value);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        Start.settle();
        return activity;
    }

    /** Clicks the view showing the text, or the nearest parent of it that takes clicks (a list item). */
    static void clickText(View view, String text) {
        // Every view in the tree whose text matches is clicked, not just the first match.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            // Climbs until a view has a click listener. If no ancestor has one, the topmost view
            // reached is clicked.
            while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
