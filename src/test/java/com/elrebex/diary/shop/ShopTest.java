/*
 * Drives the material shop screens under Robolectric against a local ApiServer. A fresh server and
 * seeded user are made before each test, and each test ends by stopping the server and logging
 * out, since UserManager is a singleton whose login would otherwise carry into the next test.
 * Tests log in through Start.loginAs, build an activity and steer it only by the texts it shows.
 * shows lays the window out and draws it, and clickText climbs from a text to something clickable
 * and settles the looper. When a screen starts another, the test takes the started intent and
 * builds that activity from it. Outcomes are checked against the server's records or against the
 * result intent a screen sets.
 */
package com.elrebex.diary.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrebex.diary.R;
import com.elrebex.diary.books.BooksTest;
import com.elrebex.diary.cache.DiaryBookManager;
import com.elrebex.diary.activity.BgmSelectedActivity;
import com.elrebex.diary.activity.DeleteMaterialActivity;
import com.elrebex.diary.activity.MaterialDetailActivity;
import com.elrebex.diary.activity.MaterialEditActivity;
import com.elrebex.diary.activity.MaterialMineActivity;
import com.elrebex.diary.activity.MaterialShopActivity;
import com.elrebex.diary.activity.MusicCutActivity;
import com.elrebex.diary.activity.NewMaterialDetailActivity;
import com.elrebex.diary.activity.pay.PaymentMethodActivity;
import com.elrebex.diary.server.ApiServer;
import com.elrebex.diary.start.Start;
import com.elrebex.diary.user.UserManager;
import com.elrebex.m_common.util.PathUtil;
import com.elrebex.m_model.model.LocalMusicModel;
import com.elrebex.m_model.materialModel.BgmModel;
import com.elrebex.m_model.materialModel.StickyGroupModel;
import com.google.gson.Gson;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    /**
     * Created fresh for every test by startServer and stopped in stopServer.
     */
    private ApiServer server;
    /**
     * Id that addUser returned; tests pass it to loginAs, giveMaterial and myMaterials.
     */
    private long user;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
        user = server.addUser("13800000002", "secret", "Lin");
    }

    @After
    public void stopServer() {
        server.stop();
        UserManager.getInstance().logout();
    }

    /** Opens the shop's sticker tab and the detail of the named group from its list. */
    private Activity openStickerGroupDetail(String name) {
        Activity shop = Robolectric.buildActivity(MaterialShopActivity.class).setup().get();
        clickText(shop, shop.getString(R.string.category_sticker));
        // The list arrives from the server asynchronously, so the test waits up to 10 s for the
        // name before clicking it, and on failure the message lists every visible text.
        assertTrue(Start.texts(shop), Start.waitUntil(() -> shows(shop).contains(name), 10000));
        clickText(shop, name);
        // Under Robolectric a click only queues the started intent, so the detail activity is
        // built from that same intent and receives the extras the list sent.
        Intent next = Start.waitForNextStarted();
        assertEquals(NewMaterialDetailActivity.class, Start.activityClass(next));
        return Robolectric.buildActivity(NewMaterialDetailActivity.class, next).setup().get();
    }

    @Test
    public void aFreeStickerGroupGotFromItsDetailIsListedInMyMaterials() {
        Start.loginAs(server, user);
        Activity detail = openStickerGroupDetail("春日小花");
        // Not asserted here: if the button text never shows, the clickText below fails and reports
        // the texts.
        Start.waitUntil(() -> shows(detail).contains("免费获取"), 10000);

        clickText(detail, "免费获取");
        // Once the free get succeeds, the same screen has to show the owned text.
        assertTrue(Start.texts(detail), Start.waitUntil(() -> shows(detail).contains("已拥有"), 10000));

        // The mine screen is built directly with its material_type extra instead of being reached
        // by navigation.
        Intent mine = new Intent(detail, MaterialMineActivity.class).putExtra("material_type", "stickyGroup");
        Activity mineScreen = Robolectric.buildActivity(MaterialMineActivity.class, mine).setup().get();
        assertTrue(Start.texts(mineScreen),
                Start.waitUntil(() -> shows(mineScreen).contains("春日小花"), 10000));
        // The paid group was never bought, so it must not appear even though the free one does.
        assertTrue(!Start.texts(mineScreen).contains("旅行车票"));
    }

    @Test
    public void aMaterialOpenedByIdIsFetchedFromTheServer() {
        Start.loginAs(server, user);
        // A bare Activity serves as the context for start. The captured intent carries only the id
        // 101 and the type, so the name and button text below can come only from the server.
        NewMaterialDetailActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), 101, "stickyGroup");
        Intent next = Start.waitForNextStarted();
        Activity detail = Robolectric.buildActivity(NewMaterialDetailActivity.class, next).setup().get();

        assertTrue(Start.texts(detail), Start.waitUntil(() -> shows(detail).contains("春日小花")
                && shows(detail).contains("免费获取"), 10000));
    }

    @Test
    public void aPaidStickerGroupLeadsToPaymentWhichEndsUnpaidAndNotOwned() {
        Start.loginAs(server, user);
        Activity detail = openStickerGroupDetail("旅行车票");
        Start.waitUntil(() -> shows(detail).contains("¥ 6.00"), 10000);

        // The price text is the buy control; clicking it must start PaymentMethodActivity.
        clickText(detail, "¥ 6.00");

        Intent next = Start.waitForNextStarted();
        assertEquals(PaymentMethodActivity.class, Start.activityClass(next));
        Activity pay = Robolectric.buildActivity(PaymentMethodActivity.class, next).setup().get();
        assertTrue(Start.texts(pay), shows(pay).contains("旅行车票"));
        clickText(pay, "支付宝");
        clickText(pay, "立即支付");

        // there is no Alipay here: the payment ends unpaid, the order is cancelled, nothing is bought
        Start.waitUntil(() -> "用户中途取消".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // Asserted again after the wait so a failure reports the toast that actually showed.
        assertEquals("用户中途取消", ShadowToast.getTextOfLatestToast());
        // Checked on the server side: no sticky group was recorded for the user.
        assertTrue(server.myMaterials(user, "stickyGroup").isEmpty());
    }

    @Test
    public void deletingAGroupInMyMaterialsKeepsTheRestInOrderOnTheServer() {
        // Given in the order 102 then 101. Group 101 is the one named 春日小花, as the model built
        // further down shows.
        server.giveMaterial(user, "stickyGroup", 102);
        server.giveMaterial(user, "stickyGroup", 101);
        Start.loginAs(server, user);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MaterialEditActivity.class)
                .putExtra("EXTRA_DELETE_TYPE", "stickyGroup");
        deleteAndSave(Robolectric.buildActivity(MaterialEditActivity.class, intent).setup().get(), "春日小花");
        // Deleting 春日小花 (101) from [102, 101] must leave exactly [102], in the same order.
        assertEquals(Arrays.asList(102L), server.myMaterials(user, "stickyGroup"));
    }

    @Test
    public void theOlderEditPageDeletesAStickerGroupOnTheServer() {
        server.giveMaterial(user, "stickyGroup", 102);
        server.giveMaterial(user, "stickyGroup", 101);
        Start.loginAs(server, user);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeleteMaterialActivity.class)
                .putExtra("EXTRA_DELETE_TYPE", 3);
        deleteAndSave(Robolectric.buildActivity(DeleteMaterialActivity.class, intent).setup().get(), "旅行车票");
        // Here 旅行车票 (102) is deleted, so only [101] remains.
        assertEquals(Arrays.asList(101L), server.myMaterials(user, "stickyGroup"));
    }

    @Test
    public void theOlderEditPageReordersTheBooks() {
        long spring = server.addDiaryBook(user, "Spring");
        server.addDiaryBook(user, "Summer");
        Start.loginAs(server, user);
        // The refresh completes asynchronously, so the test waits until both seeded books are held
        // before it opens the edit page.
        DiaryBookManager.getInstance().refreshDiaryBooks();
        Start.waitUntil(() -> DiaryBookManager.getInstance().getDiaryBooks().size() == 2, 10000);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeleteMaterialActivity.class)
                .putExtra("EXTRA_DELETE_TYPE", 18).putExtra("EXTRA_DIARY_BOOK_ID", spring);
        Activity edit = Robolectric.buildActivity(DeleteMaterialActivity.class, intent).setup().get();
        assertTrue(Start.texts(edit), Start.waitUntil(() -> shows(edit).contains("Summer"), 10000));

        // Dragging row 0 onto position 1 swaps Spring and Summer; after confirming, Summer has to
        // be first.
        BooksTest.drag(Start.find(edit.getWindow().getDecorView(), RecyclerView.class), 0, 1);
        clickText(edit, "确定");

        // The new order is read back through DiaryBookManager, whose first book must be Summer
        // within 10 s.
        assertTrue(Start.waitUntil(() -> "Summer".equals(DiaryBookManager.getInstance().getDiaryBooks().get(0).getDiaryBookTitle()), 10000));
    }

    /** Deletes the named row of a material edit page and saves the list. */
    private static void deleteAndSave(Activity edit, String name) {
        assertTrue(Start.texts(edit), Start.waitUntil(() -> shows(edit).contains(name), 10000));
        // row climbs to the list row that holds the name, so the click hits that row's own
        // iv_delete and not another row's.
        View row = Start.row(Start.showing(edit.getWindow().getDecorView(), name));
        row.findViewById(R.id.iv_delete).performClick();
        clickText(edit, "确定");
        // The page closing is the sign that the save went through; each caller then checks the
        // server's list.
        assertTrue(Start.waitUntil(edit::isFinishing, 10000));
    }

    @Test
    public void theOlderDetailScreenShowsAMaterialAndItsFreeGet() {
        Start.loginAs(server, user);
        // Gson accepts the unquoted keys and single quotes here, giving a model that carries only
        // the id and the name.
        StickyGroupModel group = new Gson().fromJson("{stickyGroupId: 101, stickyGroupName: '春日小花'}", StickyGroupModel.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MaterialDetailActivity.class)
                .putExtra("EXTRA_DETAIL_MODEL", group);
        Activity detail = Robolectric.buildActivity(MaterialDetailActivity.class, intent).setup().get();

        assertTrue(Start.texts(detail), Start.waitUntil(() -> shows(detail).contains("春日小花")
                && shows(detail).contains("免费获取"), 10000));
    }

    @Test
    public void aMusicChosenFromTheLibraryGoesBackToTheBook() {
        Start.loginAs(server, user);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BgmSelectedActivity.class)
                .putExtra("EXTRA_DIARY_BOOK_ID", server.addDiaryBook(user, "Music"));
        Activity bgm = Robolectric.buildActivity(BgmSelectedActivity.class, intent).setup().get();
        assertTrue(Start.texts(bgm), Start.waitUntil(() -> shows(bgm).contains("午后"), 10000));

        clickText(bgm, "午后");
        clickText(bgm, "完成");

        // The chosen BgmModel is read from the result intent the activity set, through its shadow.
        Intent result = shadowOf(bgm).getResultIntent();
        assertEquals("午后", ((BgmModel) result.getSerializableExtra("DIARY_SELECTED_BGM_MODEL")).getMusicName());
    }

    /** MediaExtractor as the platform documents it: after readSampleData the buffer's position and limit frame the sample read. */
    @Implements(MediaExtractor.class)
    public static class FramingShadowMediaExtractor extends ShadowMediaExtractor {
        @Implementation
        @Override
        protected int readSampleData(ByteBuffer buffer, int offset) {
            // The parent shadow copies the sample into the buffer and returns its size, or a
            // negative value at end of stream, in which case the buffer is left as it was.
            int size = super.readSampleData(buffer, offset);
            if (size >= 0) {
                // Limit is set before position, because position cannot go past the current limit.
                // For example, offset 0 and size 4096 give position 0 and limit 4096.
                buffer.limit(offset + size);
                buffer.position(offset);
            }
            return size;
        }
    }

    @Test
    @Config(shadows = FramingShadowMediaExtractor.class)
    public void cuttingALocalSongWritesAnMp3() throws Exception {
        // Robolectric's media stand-ins play the device: the song is 2 s of a stereo 440 Hz tone as raw PCM
        byte[] pcm = new byte[44100 * 2 * 2 * 2];
        // Each 4-byte frame holds a 16-bit left sample and a 16-bit right sample with the same
        // value.
        for (int i = 0; i < pcm.length / 4; i++) {
            // Amplitude 8000 out of the 16-bit range; i / 44100.0 is the sample's time in seconds.
            short v = (short) (8000 * Math.sin(2 * Math.PI * 440 * i / 44100.0));
            // The low byte is stored first (little-endian), at 4i for the left channel and 4i+2
            // for the right.
            pcm[4 * i] = pcm[4 * i + 2] = (byte) v;
            pcm[4 * i + 1] = pcm[4 * i + 3] = (byte) (v >> 8);
        }
        File song = new File(RuntimeEnvironment.getApplication().getFilesDir(), "song.pcm");
        Files.write(song.toPath(), pcm);
        MediaFormat format = MediaFormat.createAudioFormat("audio/raw", 44100, 2);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(song.getPath()), format, pcm);
        // The same track is also registered under the cache directory's "music" path, so an
        // extractor opened on either path finds the PCM.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(PathUtil.getCacheDir() + "music"), format, pcm);
        // The raw decoder copies each input buffer to its output unchanged, using 8192-byte
        // buffers.
        ShadowMediaCodec.addDecoder("audio/raw", new ShadowMediaCodec.CodecConfig(8192, 8192, (in, out) -> out.put(in)));
        LocalMusicModel model = new LocalMusicModel();
        model.path = song.getPath();
        model.title = "海边";
        // 2000 ms, matching the 2 s of PCM written above.
        model.duration = 2000;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MusicCutActivity.class)
                .putExtra("EXTRA_LOCAL_MUSIC_MODEL", model);
        Activity cut = Robolectric.buildActivity(MusicCutActivity.class, intent).setup().get();
        // Lets the screen finish its setup before the save is clicked.
        Start.settle();

        clickText(cut, cut.getString(R.string.music_cut_save));

        // Given a longer budget than the other waits, since the cut and the encode have to finish
        // before the screen closes.
        assertTrue(Start.waitUntil(cut::isFinishing, 30000));
        BgmModel bgm = (BgmModel) shadowOf(cut).getResultIntent().getSerializableExtra("DIARY_SELECTED_BGM_MODEL");
        byte[] mp3 = Files.readAllBytes(new File(bgm.getMusicUrl()).toPath());
        // an MP3 frame header (eleven sync bits, MPEG-1 Layer III) or an ID3 tag before it
        assertTrue(mp3.length > 1000 && ((mp3[0] & 0xFF) == 0xFF && (mp3[1] & 0xFE) == 0xFA
                || new String(mp3, 0, 3, "ISO-8859-1").equals("ID3")));
        assertEquals("海边", bgm.getMusicName());
    }

    @Test
    public void aGuestTappingAMaterialIsAskedToLogIn() {
        // Only points the app at the server and logs no one in, so the user is a guest.
        Start.pointAt(server);
        Activity shop = Robolectric.buildActivity(MaterialShopActivity.class).setup().get();
        clickText(shop, shop.getString(R.string.category_sticker));
        Start.waitUntil(() -> shows(shop).contains("春日小花"), 10000);

        clickText(shop, "春日小花");

        Intent next = Start.waitForNextStarted();
        // Some activity must start, and it must not be the detail page. The null check comes
        // first, so the message shows "null" when nothing started.
        assertTrue(String.valueOf(next), next != null
                && !NewMaterialDetailActivity.class.getName().equals(next.getComponent().getClassName()));
    }

    /** The activity's texts, laid out and drawn at screen size as a device would (drawing runs a pager's scroll). */
    public static String shows(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // Exact 1080×1920 specs make every view measure at screen size no matter what it asks for.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        // Only the side effects of drawing matter; the bitmap is thrown away.
        decor.draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));
        return Start.texts(activity);
    }

    /** Clicks the shown text's view, or the nearest clickable view (or list row) holding it. */
    public static void clickText(Activity activity, String text) {
        // Lays out and draws first so the list's rows exist and are current before the search.
        shows(activity);
        View found = Start.showing(activity.getWindow().getDecorView(), text);
        assertTrue(text + " in " + Start.texts(activity), found != null);
        View v = found;
        // Climbs to the first clickable ancestor. It stops at a list row, because its parent is
        // the RecyclerView, and at the root, whose parent is not a View; either one is clicked as
        // it stands.
        while (!v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        v.performClick();
        // Settling after each click lets posted work and server answers arrive before the next
        // step.
        Start.settle();
    }
}
