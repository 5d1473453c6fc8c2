package com.elrebex.diary.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.elrebex.diary.R;
import com.elrebex.diary.activity.DiaryBookActivity;
import com.elrebex.diary.activity.MusicDiaryBookActivity;
import com.elrebex.diary.activity.MusicDiaryBookWebActivity;
import com.elrebex.diary.activity.WebViewActivity;
import com.elrebex.diary.activity.print.PrintPreviewWebActivity;
import com.elrebex.diary.cache.DiaryBookManager;
import com.elrebex.diary.server.ApiServer;
import com.elrebex.diary.start.Start;
import com.elrebex.diary.ui.customview.PageFlipView;
import com.elrebex.diary.ui.musicbook.pageflip.BasePageRenderer;
import com.elrebex.diary.user.UserManager;
import com.elrebex.diary.util.WebUrls;
import com.elrebex.diary.web.BkJsInterface;
import com.elrebex.m_model.materialModel.BgmModel;
import com.elrebex.m_model.model.DiaryBookCatalogModel;
import com.elrebex.m_model.model.diarybook.DiaryBookModel;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The music book and print jobs (issue 16), driven through their screens against the API server replacement. */
@RunWith(RobolectricTestRunner.class)
public class PrintTest {

    private ApiServer server;
    private long me;
    private long spring;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
        me = server.addUser("13800000002", "secret", "Lin");
        spring = server.addDiaryBook(me, "Spring");
        server.addDiary(me, spring, "Cherry trees", false);
        Start.loginAs(server, me);
    }

    @After
    public void stopServer() {
        server.stop();
        UserManager.getInstance().logout();
    }

    @Test
    public void aBookPlaysAsAWebMusicBookAndItsNewMusicIsSaved() {
        DiaryBookManager.getInstance().refreshDiaryBooks();
        Start.waitUntil(() -> !DiaryBookManager.getInstance().getDiaryBooks().isEmpty(), 5000);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DiaryBookActivity.class)
                .putExtra("EXTRA_DIARY_BOOK_ID", spring);
        DiaryBookActivity book = Robolectric.buildActivity(DiaryBookActivity.class, open).setup().get();
        Start.waitUntil(() -> Start.texts(book).contains("Cherry trees"), 5000);

        book.findViewById(R.id.iv_play).performClick();
        Intent play = shadowOf(book).getNextStartedActivity();
        MusicDiaryBookWebActivity web = Robolectric.buildActivity(MusicDiaryBookWebActivity.class, play).setup().get();
        Start.settle();
        WebView page = web.findViewById(R.id.web_view);
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().contains("/diaryBook/" + spring));

        BgmModel music = new BgmModel();
        music.setMusicId(602);
        music.setMusicName("Afternoon");
        music.setMusicUrl(server.baseUrl() + "res/shop/music_602.mp3");
        web.findViewById(R.id.iv_select_bgm).performClick();
        Intent pick = shadowOf(web).getNextStartedActivity();
        shadowOf(web).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("DIARY_SELECTED_BGM_MODEL", music));

        // the shelf is reloaded from the server, which names the music from its catalogue
        assertTrue(Start.waitUntil(() -> "午后".equals(musicOf(spring)), 5000));
        assertEquals(server.baseUrl() + "res/shop/music_602.mp3", web.getMusicUrl());
    }

    @Test
    public void theNativeMusicBookListsTheDiariesAndTurnsToOnePickedInTheCatalogue() {
        server.addDiary(me, spring, "Plum rain", false);
        DiaryBookManager.getInstance().refreshDiaryBooks();
        Start.waitUntil(() -> !DiaryBookManager.getInstance().getDiaryBooks().isEmpty(), 5000);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MusicDiaryBookActivity.class)
                .putExtra("EXTRA_DIARY_BOOK_MODEL", DiaryBookManager.getInstance().getDiaryBooks().get(0));
        MusicDiaryBookActivity music = Robolectric.buildActivity(MusicDiaryBookActivity.class, open).setup().get();
        ListView catalog = music.findViewById(R.id.lv_diary_catalog);
        // the cover, the two diaries, the end page
        assertTrue(Start.waitUntil(() -> catalog.getAdapter() != null && catalog.getAdapter().getCount() == 4, 5000));

        DiaryBookCatalogModel second = (DiaryBookCatalogModel) catalog.getAdapter().getItem(2);
        catalog.performItemClick(null, 2, 0);

        PageFlipView pages = music.findViewById(R.id.diary_page_flip_view);
        BasePageRenderer renderer = ReflectionHelpers.getField(pages, "pageRender");
        assertTrue(second.getIndex() > 1);
        assertEquals(second.getIndex(), renderer.getIndex());
    }

    @Test
    public void aPrintGoodChosenOnTheGoodsPageAsksForABookAndOpensItsPreview() {
        Intent goodsPage = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("KEY_URL", WebUrls.getDiaryBookGoodsListUrl());
        WebViewActivity goods = Robolectric.buildActivity(WebViewActivity.class, goodsPage).setup().get();
        WebView page = goods.findViewById(R.id.web_view);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(WebUrls.getDiaryBookGoodsListUrl()));

        // the page's call when a good (its jacket 7) is chosen
        ((BkJsInterface) shadowOf(page).getJavascriptInterface("bk")).onShowDiaryBook(7);
        Start.settle();
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(Start.waitUntil(() -> Start.find(picker.getContentView(), RecyclerView.class).getAdapter().getItemCount() == 1, 5000));
        picker.getContentView().findViewById(R.id.tv_confirm).performClick();

        Intent preview = shadowOf(goods).getNextStartedActivity();
        assertEquals(PrintPreviewWebActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(spring, ((DiaryBookModel) preview.getSerializableExtra("EXTRA_DIARY_BOOK_MODEL")).getDiaryBookId());
        assertEquals(7, preview.getLongExtra("EXTRA_BOOK_JACKET_ID", 0));
    }

    @Test
    public void thePrintPreviewShowsTheBooksDiariesAndItsOrderOpensTheOrderPage() {
        DiaryBookManager.getInstance().refreshDiaryBooks();
        Start.waitUntil(() -> !DiaryBookManager.getInstance().getDiaryBooks().isEmpty(), 5000);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PrintPreviewWebActivity.class)
                .putExtra("EXTRA_DIARY_BOOK_MODEL", DiaryBookManager.getInstance().getDiaryBooks().get(0))
                .putExtra("EXTRA_BOOK_JACKET_ID", 3L);
        PrintPreviewWebActivity preview = Robolectric.buildActivity(PrintPreviewWebActivity.class, open).setup().get();
        WebView page = preview.findViewById(R.id.web_view);
        // the book's diaries go up as the preview's list; its page opens under the flag the server gives
        assertTrue(Start.waitUntil(() -> String.valueOf(shadowOf(page).getLastLoadedUrl()).contains("/musicBookV2/" + spring + "/print"), 5000));

        preview.findViewById(R.id.tv_order).performClick();
        Start.waitUntil(() -> shadowOf(preview).peekNextStartedActivity() != null, 5000);
        String order = shadowOf(preview).getNextStartedActivity().getStringExtra("KEY_URL");
        assertTrue(order, order.contains("/orderSubmitV2?goodOrderObj=") && order.contains("\"diaryIdsFlag\":\"print"));
    }

    private static String musicOf(long bookId) {
        for (DiaryBookModel b : DiaryBookManager.getInstance().getDiaryBooks()) {
            if (b.getDiaryBookId() == bookId && b.getMusic() != null) {
                return b.getMusic().getMusicName();
            }
        }
        return null;
    }
}
