/*
 * Drives the music book and the print order flow against an ApiServer seeded before each test with
 * one user, one book and one diary, and logged in as that user. Screens are built from the intents
 * the previous screen started and answered with receiveResult; web pages are checked through the
 * WebView shadow's loaded URL and evaluated script, and their JavaScript interface "bk" is called
 * directly where a page script would call it. The print tests share a chain: preview refreshes the
 * shelf and opens its first book's preview, previewOf waits for the preview's page, and order
 * presses the order button and returns the started order page. clickText and shows come from
 * ShopTest.
 */
package com.elrebex.diary.print;

import static com.elrebex.diary.shop.ShopTest.clickText;
import static com.elrebex.diary.shop.ShopTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elrebex.diary.R;
import com.elrebex.diary.activity.DiaryBookActivity;
import com.elrebex.diary.activity.DiaryDetailActivity;
import com.elrebex.diary.activity.MusicDiaryBookActivity;
import com.elrebex.diary.activity.MusicDiaryBookWebActivity;
import com.elrebex.diary.activity.WebViewActivity;
import com.elrebex.diary.activity.pay.PrintPayMethodActivity;
import com.elrebex.diary.activity.print.AddPrintDiaryActivity;
import com.elrebex.diary.activity.print.PrintDiaryEditActivity;
import com.elrebex.diary.activity.print.PrintPreviewWebActivity;
import com.elrebex.diary.cache.DiaryBookManager;
import com.elrebex.diary.server.ApiServer;
import com.elrebex.diary.start.Start;
import com.elrebex.diary.ui.customview.PageFlipView;
import com.elrebex.diary.ui.musicbook.pageflip.BasePageRenderer;
import com.elrebex.diary.user.UserManager;
import com.elrebex.diary.util.WebUrls;
import com.elrebex.diary.web.BkJsInterface;
import com.elrebex.diary.wxapi.WXPayEntryActivity;
import com.elrebex.m_model.materialModel.BgmModel;
import com.elrebex.m_model.model.DiaryBookCatalogModel;
import com.elrebex.m_model.model.DiaryModel;
import com.elrebex.m_model.model.diarybook.DiaryBookModel;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The music book and print jobs, driven through their screens against the API server replacement. */
@RunWith(RobolectricTestRunner.class)
public class PrintTest {

    /**
     * Restarted per test, so seeded books, diaries and orders never carry over.
     */
    private ApiServer server;
    /**
     * Ids returned by the server: the logged-in user, and the book every test works in.
     */
    private long me;
    private long spring;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
        me = server.addUser("13800000002", "secret", "Lin");
        spring = server.addDiaryBook(me, "Spring");
        // The book starts with one diary, which is neither the first nor the last of anything
        // until a test adds a second.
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
        // The book screens and the preview read the shelf from DiaryBookManager, so it is reloaded
        // from the server and awaited first.
        DiaryBookManager.getInstance().refreshDiaryBooks();
        Start.waitUntil(() -> !DiaryBookManager.getInstance().getDiaryBooks().isEmpty(), 5000);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DiaryBookActivity.class)
                .putExtra("EXTRA_DIARY_BOOK_ID", spring);
        DiaryBookActivity book = Robolectric.buildActivity(DiaryBookActivity.class, open).setup().get();
        Start.waitUntil(() -> Start.texts(book).contains("Cherry trees"), 5000);

        book.findViewById(R.id.iv_play).performClick();
        // The play button starts the web music book, built here from that intent.
        Intent play = shadowOf(book).getNextStartedActivity();
        MusicDiaryBookWebActivity web = Robolectric.buildActivity(MusicDiaryBookWebActivity.class, play).setup().get();
        Start.settle();
        WebView page = web.findViewById(R.id.web_view);
        // The URL is also the failure message, so a wrong page is visible in the report.
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().contains("/diaryBook/" + spring));

        BgmModel music = new BgmModel();
        music.setMusicId(602);
        music.setMusicName("Afternoon");
        // The music URL is built from the server's base URL, so the download resolves against the
        // test server.
        music.setMusicUrl(server.baseUrl() + "res/shop/music_602.mp3");
        web.findViewById(R.id.iv_select_bgm).performClick();
        Intent pick = shadowOf(web).getNextStartedActivity();
        // Returned as if picked on the music screen; the screen saves it to the book on the
        // server.
        shadowOf(web).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("DIARY_SELECTED_BGM_MODEL", music));

        // the shelf is reloaded from the server, which names the music from its catalogue
        assertTrue(Start.waitUntil(() -> "午后".equals(musicOf(spring)), 5000));
        // Besides the shelf, the open web book keeps playing from the new URL.
        assertEquals(server.baseUrl() + "res/shop/music_602.mp3", web.getMusicUrl());
    }

    @Test
    public void theDiaryDetailsPlayOpensTheNativeMusicBookAtTheDiaryAndItsCatalogueTurnsToAnother() {
        // A second diary, so the catalogue has a later diary to open at.
        long plum = server.addDiary(me, spring, "Plum rain", false);
        DiaryBookManager.getInstance().refreshDiaryBooks();
        Start.waitUntil(() -> !DiaryBookManager.getInstance().getDiaryBooks().isEmpty(), 5000);
        DiaryModel diary = new DiaryModel();
        diary.setDiaryId(plum);
        diary.setDiaryBookId(spring);
        diary.setDiaryTitle("Plum rain");
        diary.setUser(UserManager.getInstance().getUserInfo());
        // An empty list, not null, so the detail screen has no pictures to load.
        diary.setImgUrlList(Collections.<String>emptyList());
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DiaryDetailActivity.class)
                .putExtra("EXTRA_DIARY_DETAIL_MODEL", diary).putExtra("EXTRA_SHOW_PLAY_BUTTON", true);
        DiaryDetailActivity detail = Robolectric.buildActivity(DiaryDetailActivity.class, open).setup().get();
        detail.findViewById(R.id.ib_collection).performClick();
        MusicDiaryBookActivity music = Robolectric.buildActivity(MusicDiaryBookActivity.class, Start.waitForNextStarted()).setup().get();
        ListView catalog = music.findViewById(R.id.lv_diary_catalog);
        // the cover, the two diaries, the end page
        assertTrue(Start.waitUntil(() -> catalog.getAdapter() != null && catalog.getAdapter().getCount() == 4, 5000));
        PageFlipView pages = music.findViewById(R.id.diary_page_flip_view);
        // The renderer is read from the flip view's private field, since its page index has no
        // public way out.
        BasePageRenderer renderer = ReflectionHelpers.getField(pages, "pageRender");
        // Position 2 is the second diary, one after the cover at 0 and the first diary at 1.
        DiaryBookCatalogModel plumPage = (DiaryBookCatalogModel) catalog.getAdapter().getItem(2);
        assertEquals(plum, plumPage.getDiaryModel().getDiaryId());
        assertTrue(Start.waitUntil(() -> renderer.getIndex() == plumPage.getIndex(), 5000));

        // a tap on the page shows the bars; 目录 opens the catalogue, whose rows show their page's title and index
        Start.tap(pages);
        Start.tap(music.findViewById(R.id.tv_catalog));
        DrawerLayout drawer = music.findViewById(R.id.drawer_layout);
        assertTrue(Start.waitUntil(() -> shows(music) != null && drawer.isDrawerOpen(Gravity.START), 5000));
        View row = catalog.getChildAt(2);
        assertEquals("Plum rain", ((TextView) row.findViewById(R.id.tv_diary_title)).getText().toString());
        // The row's index is the page index zero-padded to two digits, so page 3 reads "03".
        assertEquals(String.format("%02d", plumPage.getIndex()), ((TextView) row.findViewById(R.id.tv_diary_index)).getText().toString());
        // the diaries have no pictures, so no pages: the cover is the page before them
        Start.tap(catalog.getChildAt(0));
        // Tapping the cover row turns back to page 1, since the pictureless diaries add no pages
        // before it.
        assertTrue(Start.waitUntil(() -> renderer.getIndex() == 1, 5000));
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
        // One book in the picker, the only one this user has.
        assertTrue(Start.waitUntil(() -> Start.find(picker.getContentView(), RecyclerView.class).getAdapter().getItemCount() == 1, 5000));
        picker.getContentView().findViewById(R.id.tv_confirm).performClick();

        Intent preview = shadowOf(goods).getNextStartedActivity();
        assertEquals(PrintPreviewWebActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(spring, ((DiaryBookModel) preview.getSerializableExtra("EXTRA_DIARY_BOOK_MODEL")).getDiaryBookId());
        // The jacket id from the page call is carried through unchanged as a long extra.
        assertEquals(7, preview.getLongExtra("EXTRA_BOOK_JACKET_ID", 0));
    }

    @Test
    public void thePrintPreviewShowsTheBooksDiariesAndItsOrderOpensTheOrderPage() {
        String order = order(preview()).getStringExtra("KEY_URL");
        // The order URL holds the order as JSON after goodOrderObj, including a diaryIdsFlag that
        // starts with "print".
        assertTrue(order, order.contains("/orderSubmitV2?goodOrderObj=") && order.contains("\"diaryIdsFlag\":\"print"));

        // a book whose description was never set is ordered the same way
        DiaryBookModel noDescription = DiaryBookManager.getInstance().getDiaryBooks().get(0);
        // Changed on the shelf's own model, which previewOf then sends to a new preview.
        noDescription.setDiaryBookDesc(null);
        assertTrue(order(previewOf(noDescription)).getStringExtra("KEY_URL").contains("/orderSubmitV2?goodOrderObj="));
    }

    @Test
    public void aDiaryTakenOutOfThePrintIsAddedBackAtItsEndAndThePreviewIsRemade() {
        // A second diary, so the re-added one has a diary to go after.
        server.addDiary(me, spring, "Plum rain", false);
        PrintPreviewWebActivity preview = preview();
        // Kept to tell, at the end, whether the preview page was loaded again.
        String firstPreview = shadowOf((WebView) preview.findViewById(R.id.web_view)).getLastLoadedUrl();
        preview.findViewById(R.id.tv_edit_diary).performClick();
        Intent toEdit = shadowOf(preview).getNextStartedActivity();
        Activity edit = Robolectric.buildActivity(PrintDiaryEditActivity.class, toEdit).setup().get();
        clickText(edit, "Cherry trees");
        edit.findViewById(R.id.tv_remove_diary).performClick();
        // The shown texts are the failure message; the list updates after the removal, hence the
        // wait.
        assertTrue(shows(edit), Start.waitUntil(() -> !shows(edit).contains("Cherry trees"), 3000));

        edit.findViewById(R.id.tv_add_diary).performClick();
        Intent toAdd = shadowOf(edit).getNextStartedActivity();
        Activity add = Robolectric.buildActivity(AddPrintDiaryActivity.class, toAdd).setup().get();
        // The removed diary is offered again on the add screen.
        assertTrue(Start.waitUntil(() -> shows(add).contains("Cherry trees"), 5000));
        clickText(add, "Cherry trees");
        add.findViewById(R.id.tv_right).performClick();
        // The add screen's result goes to the edit screen that started it.
        shadowOf(edit).receiveResult(toAdd, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        String titles = shows(edit);
        // Re-added at the end: its title now comes after the other diary's.
        assertTrue(titles, titles.indexOf("Plum rain") < titles.indexOf("Cherry trees"));

        edit.findViewById(R.id.tv_right).performClick();
        // The edit screen's result goes back to the preview, which rebuilds its page under a new
        // URL.
        shadowOf(preview).receiveResult(toEdit, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        WebView page = preview.findViewById(R.id.web_view);
        assertTrue(Start.waitUntil(() -> !firstPreview.equals(shadowOf(page).getLastLoadedUrl()), 5000));
    }

    @Test
    public void aPrintOrderPaidByWechatIsPaidOnceTheTestPaysItAndThePageIsTold() {
        Intent toOrder = order(preview());
        // The regex keeps only the digits after "print" in the flag: "diaryIdsFlag":"print42"
        // gives 42.
        long printId = Long.parseLong(toOrder.getStringExtra("KEY_URL").replaceAll(".*\"diaryIdsFlag\":\"print(\\d+)\".*", "$1"));
        WebViewActivity orderPage = Robolectric.buildActivity(WebViewActivity.class, toOrder).setup().get();
        WebView page = orderPage.findViewById(R.id.web_view);
        // the order page's call once the address is filled in
        ((BkJsInterface) shadowOf(page).getJavascriptInterface("bk")).onPayOrder(printId, 68f, "Spring");
        Intent toPay = shadowOf(orderPage).getNextStartedActivity();
        Activity pay = Robolectric.buildActivity(PrintPayMethodActivity.class, toPay).setup().get();
        assertTrue(shows(pay).contains("¥ 68.00"));
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[] {new Signature("00")};
        // A package with that name and a signature is put into the shadow package manager, so the
        // pay screen finds the app installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        clickText(pay, "立即支付");

        // WeChat's screen opens; the payment provider's notice is the test's own call; the user comes back
        Intent toWechat = Start.waitForNextStarted();
        ActivityController<WXPayEntryActivity> entry = Robolectric.buildActivity(WXPayEntryActivity.class, toWechat).setup();
        // The order is paid on the server before the entry screen is paused and resumed, so
        // whatever it checks after resuming finds it paid.
        server.payLastOrder(me);
        entry.pause().resume();
        // The entry screen's result goes to the pay screen, which then finishes and shows its
        // toast.
        shadowOf(pay).receiveResult(toWechat, Activity.RESULT_OK, shadowOf(entry.get()).getResultIntent());
        assertTrue(Start.waitUntil(pay::isFinishing, 10000));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // The pay screen returns no data; RESULT_OK alone tells the order page to update.
        shadowOf(orderPage).receiveResult(toPay, Activity.RESULT_OK, null);
        // The page is told through script evaluation; the script is the failure message.
        assertTrue(shadowOf(page).getLastEvaluatedJavascript(), shadowOf(page).getLastEvaluatedJavascript().contains("Hybrid.updateOrder()"));
    }

    /** The preview of the shelf's first book, once its page is loaded under the flag the server gives. */
    private PrintPreviewWebActivity preview() {
        // The shelf is reloaded and awaited first, since the first book is taken from it.
        DiaryBookManager.getInstance().refreshDiaryBooks();
        Start.waitUntil(() -> !DiaryBookManager.getInstance().getDiaryBooks().isEmpty(), 5000);
        return previewOf(DiaryBookManager.getInstance().getDiaryBooks().get(0));
    }

    private PrintPreviewWebActivity previewOf(DiaryBookModel book) {
        // Jacket 3 is fixed for every preview these tests open.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PrintPreviewWebActivity.class)
                .putExtra("EXTRA_DIARY_BOOK_MODEL", book)
                .putExtra("EXTRA_BOOK_JACKET_ID", 3L);
        PrintPreviewWebActivity preview = Robolectric.buildActivity(PrintPreviewWebActivity.class, open).setup().get();
        WebView page = preview.findViewById(R.id.web_view);
        // the book's diaries go up as the preview's list; its page opens under the flag the server gives
        assertTrue(Start.waitUntil(() -> String.valueOf(shadowOf(page).getLastLoadedUrl()).contains("/musicBookV2/" + spring + "/print"), 5000));
        return preview;
    }

    /** The order page that the preview's order button opens. */
    private static Intent order(PrintPreviewWebActivity preview) {
        // The order button starts the order page asynchronously.
        preview.findViewById(R.id.tv_order).performClick();
        // peekNextStartedActivity waits without taking the intent; getNextStartedActivity below
        // takes it.
        Start.waitUntil(() -> shadowOf(preview).peekNextStartedActivity() != null, 5000);
        return shadowOf(preview).getNextStartedActivity();
    }

    private static String musicOf(long bookId) {
        // Returns null when the book is missing or has no music yet, so the polling caller keeps
        // waiting.
        for (DiaryBookModel b : DiaryBookManager.getInstance().getDiaryBooks()) {
            if (b.getDiaryBookId() == bookId && b.getMusic() != null) {
                return b.getMusic().getMusicName();
            }
        }
        return null;
    }
}
