/*
 * Drives the diary editor end to end under Robolectric with native graphics, against a local
 * ApiServer that is started and logged into before each test and stopped after it. Each test
 * starts from the DiaryActivity built in setup. It checks the result through the StageManager the
 * activity exposes, the wallpaper model, drawn pixels, the saved draft file or what the server
 * recorded. Helpers open the bottom bar's panels and find the MaterialRecyclerView in a panel's
 * pager by reflection and polling. They also build one- and two-finger MotionEvents, so gestures
 * go through the real dispatch path. Tests that reach other screens build each one from the intent
 * the app started.
 */
package com.elrebex.diary.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elrebex.diary.R;
import com.elrebex.diary.activity.DiaryActivity;
import com.elrebex.diary.activity.MainActivity;
import com.elrebex.diary.activity.NewMaterialDetailActivity;
import com.elrebex.diary.activity.TagSelectActivity;
import com.elrebex.diary.activity.TemplateActivity;
import com.elrebex.diary.api.ApiClient;
import com.elrebex.diary.cache.DiaryBookManager;
import com.elrebex.diary.cache.StageManager;
import com.elrebex.diary.callback.ContentListView;
import com.elrebex.diary.eidtor.element.StickerElement;
import com.elrebex.diary.eidtor.element.TextElement;
import com.elrebex.diary.server.ApiServer;
import com.elrebex.diary.ui.material.MaterialRecyclerView;
import com.elrebex.diary.start.Start;
import com.elrebex.diary.ui.base.FlowLayout;
import com.elrebex.diary.ui.customview.MultiSelectView;
import com.elrebex.diary.ui.dialog.DiarySavePopupWindow;
import com.elrebex.diary.user.UserManager;
import com.elrebex.diary.util.FileUtils;
import com.elrebex.m_model.materialModel.TemplateMaterialModel;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The diary editor (DiaryActivity hosting DiaryEditorPresenter) against ApiServer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DiaryEditorTest {
    /**
     * A fresh server per test; every server-side assertion reads this instance.
     */
    private ApiServer server;
    /**
     * The id addUser returned; materials, books and uploads are looked up by it.
     */
    private long author;
    /**
     * Kept beside the activity so tests can drive lifecycle steps such as pause, stop and resume
     * around returned results.
     */
    private ActivityController<DiaryActivity> editorController;
    private DiaryActivity editor;

    /**
     * The login runs before the activity is built, so the editor is created with a signed-in user.
     */
    @Before
    public void openEditor() throws Exception {
        server = ApiServer.start();
        author = server.addUser("13800000001", "secret", "Mia");
        Start.loginAs(server, author);
        editorController = Robolectric.buildActivity(DiaryActivity.class).setup();
        editor = editorController.get();
        Start.settle();
    }

    /**
     * Logging out resets the shared UserManager, so the next test's login starts with no old
     * session.
     */
    @After
    public void stopServer() {
        server.stop();
        UserManager.getInstance().logout();
    }

    /**
     * The activity's presenter is used through the StageManager type; its element list is the page
     * content most tests check.
     */
    private StageManager stage() {
        return editor.getEditorPresenter();
    }

    /** Opens the text panel from the bottom bar, types and confirms. */
    private void addText(String text) {
        Start.tap(editor.findViewById(R.id.text_menu_item));
        Start.settle();
        ((EditText) editor.findViewById(R.id.et_add)).setText(text);
        // In this panel iv_clear is the confirming button, while iv_ok elsewhere opens the save
        // window; the settle lets the element reach the stage before callers count elements.
        Start.tap(editor.findViewById(R.id.iv_clear));
        Start.settle();
    }

    @Test
    public void aTypedTextLandsOnThePageAndUndoTakesItOff() {
        // One confirmed text gives exactly one element, and it is the first in getElements.
        addText("今天天气很好");

        assertEquals(1, stage().getElements().size());
        assertEquals("今天天气很好", ((TextElement) stage().getElements().get(0)).getText());

        // A single undo removes the whole text element, not just part of its text.
        editor.findViewById(R.id.iv_undo).performClick();
        Start.settle();
        assertTrue(stage().getElements().isEmpty());
    }

    @Test
    public void aStickerTappedInTheStickerListLandsOnThePage() {
        // The placed sticker must carry resource id 10101; the shop test below checks the same
        // value after a purchase.
        assertEquals(10101, placeSticker().getResId());
    }

    /** Taps the first sticker of the user's own group 101 in the sticker panel and waits for it on the page. */
    private StickerElement placeSticker() {
        // The group is granted before the panel opens, so it shows among the user's own stickers.
        server.giveMaterial(author, "stickyGroup", 101);
        editor.findViewById(R.id.sticky_menu_item).performClick();
        // leftPager is a private field of the fragment in fragment_container, read by reflection;
        // it holds the user's own list.
        Object myStickers = ReflectionHelpers.getField(editor.getSupportFragmentManager().findFragmentById(R.id.fragment_container), "leftPager");
        // A one-slot array lets the polling lambda hand back the list it found, because locals a
        // lambda captures must be effectively final.
        MaterialRecyclerView[] list = new MaterialRecyclerView[1];
        // Polls for up to 10 s until the list exists and shows 3 children, so the tap never hits a
        // list that is still loading.
        Start.waitUntil(() -> (list[0] = Start.find(((ContentListView) myStickers).getView(), MaterialRecyclerView.class)) != null
                && list[0].getChildCount() == 3, 10000);

        // The sticker arrives on the stage later, so the next line polls the element list instead
        // of settling once.
        list[0].getChildAt(0).performClick();
        Start.waitUntil(() -> !stage().getElements().isEmpty(), 10000);
        return (StickerElement) stage().getElements().get(0);
    }

    @Test
    public void aStickersTransparencyDraggedOnItsBarIsUndoneInOneStep() {
        StickerElement sticker = placeSticker();
        Start.settle();
        // SB_alpha is the transparency bar shown for the placed sticker.
        View bar = editor.findViewById(R.id.SB_alpha);
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        View root = bar.getRootView();
        // y is the bar's vertical centre in window coordinates; the assertion makes sure the touch
        // lands on a visible bar inside the root view.
        float y = at[1] + bar.getHeight() / 2f;
        assertTrue(bar.isShown() && bar.getHeight() > 0 && y < root.getHeight());

        // a finger slides along the bar from 90% to 30%, where the window's root sends it
        touch(root, MotionEvent.ACTION_DOWN, at[0] + bar.getWidth() * 0.9f, y);
        // The move and the up both sit at 30% of the width, so the value ends near 0.3, which the
        // alpha check allows within 0.02.
        touch(root, MotionEvent.ACTION_MOVE, at[0] + bar.getWidth() * 0.3f, y);
        touch(root, MotionEvent.ACTION_UP, at[0] + bar.getWidth() * 0.3f, y);
        assertEquals(0.3f, sticker.getAlpha(), 0.02f);

        // The drag made several changes, yet one undo brings the alpha back to 1 while the sticker
        // stays, so the whole drag is one step.
        editor.findViewById(R.id.iv_undo).performClick();
        Start.settle();
        assertEquals(1, stage().getElements().size());
        assertEquals(1f, sticker.getAlpha(), 0.02f);
    }

    @Test
    public void aPinchAfterADraggedPinchIsUndoneToTheSizeTheDraggedPinchLeft() {
        StickerElement sticker = placeSticker();
        Start.settle();
        // First gesture: a 100-px drag followed by a pinch; the width it leaves is the baseline
        // the undo must restore.
        pinch(sticker, 100);
        float afterFirst = sticker.getWidth();
        // Second gesture: a pinch with no drag; the fingers go from 100 px apart to 260 px apart,
        // which enlarges the sticker.
        pinch(sticker, 0);
        assertTrue(sticker.getWidth() > afterFirst);

        Start.tap(editor.findViewById(R.id.iv_undo));
        Start.settle();
        // Undoing the second pinch must return to the first pinch's width, within half a pixel.
        assertEquals(afterFirst, sticker.getWidth(), 0.5f);
    }

    /** On the screen at the sticker picture's top left, clear of its handles: a finger down, dragged down by drag (if any), a second finger down beside it, the two spread apart, and both lifted. */
    private void pinch(StickerElement sticker, float drag) {
        // Events go to the decor view so they pass through the window's whole dispatch chain, as
        // real touches do.
        View stage = editor.getWindow().getDecorView();
        Rect shown = new Rect();
        // The content view's first child is the sticker picture; its global visible rect is in
        // window coordinates.
        assertTrue(sticker.getContentView().getChildAt(0).getGlobalVisibleRect(shown));
        // Integer division places the point one eighth in: a 160x160 picture at (40,40) gives 40 +
        // 160/8 = 60, so the point is (60,60).
        float x = shown.left + shown.width() / 8, y = shown.top + shown.height() / 8;
        fingers(stage, MotionEvent.ACTION_DOWN, x, y);
        if (drag > 0) {
            // The drag moves in two steps, half the distance and then all of it; y is updated so
            // the second finger lands level with the moved first one.
            fingers(stage, MotionEvent.ACTION_MOVE, x, y + drag / 2);
            fingers(stage, MotionEvent.ACTION_MOVE, x, y += drag);
        }
        // The second finger goes down 100 px right of the first, at the same height.
        fingers(stage, MotionEvent.ACTION_POINTER_DOWN, x, y, x + 100, y);
        // Both fingers move outward: the gap grows from 100 to 220 and then to 260 px.
        fingers(stage, MotionEvent.ACTION_MOVE, x - 60, y, x + 160, y);
        fingers(stage, MotionEvent.ACTION_MOVE, x - 80, y, x + 180, y);
        fingers(stage, MotionEvent.ACTION_POINTER_UP, x - 80, y, x + 180, y);
        // The final up carries only the first finger, because POINTER_UP already lifted the
        // second.
        fingers(stage, MotionEvent.ACTION_UP, x - 80, y);
    }

    /** Sends the view one event of one or two fingers at the points xy; a pointer down or up is the second finger's. */
    private static void fingers(View view, int action, float... xy) {
        // xy holds x,y pairs, so two pairs give two pointers with ids 0 and 1, and a trailing odd
        // value is ignored.
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] points = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            ids[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            points[i] = new MotionEvent.PointerCoords();
            points[i].x = xy[2 * i];
            points[i].y = xy[2 * i + 1];
        }
        // Pointer down and up must carry the changing pointer's index in the action's index bits;
        // for example ACTION_POINTER_DOWN (5) becomes 5 | 0x100 = 0x105, which means pointer index
        // 1.
        if (action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_POINTER_UP) {
            action |= 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        }
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant; after them come meta state 0, button
        // state 0, precision 1 by 1, device 0, edge flags 0, source 0 and flags 0.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, ids.length, ids, points, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void aWallpaperTappedInTheBackgroundListCoversThePage() {
        // Both papers are granted before the panel opens, so they are in the list the helper waits
        // on.
        server.giveMaterial(author, "wallpaper", 201);
        server.giveMaterial(author, "wallpaper", 202);

        tapMyWallpaper(1);

        // the shop's plain colour (纯色) paper is drawn on the page in its colour
        assertEquals("#FFF8E7", editor.getWallpaperModel().getColor());
        // 0xFFFFF8E7 is #FFF8E7 at full opacity, so the centre pixel shows the plain colour was
        // painted.
        assertEquals(0xFFFFF8E7, pageCentre());

        // a 格子 paper ("mix") is drawn from its pictures, which the server serves as plain squares
        tapMyWallpaper(2);
        // The picture-based paper draws only after its images load, so the test polls until the
        // centre is no longer plain white.
        Start.waitUntil(() -> pageCentre() != 0xFFFFFFFF, 10000);
        assertEquals("mix", editor.getWallpaperModel().getMode());
        int mix = pageCentre();
        // The mixed paper's centre must differ from both white and the first paper's colour; the
        // hex string is the failure message.
        assertTrue(Integer.toHexString(mix), mix != 0xFFFFFFFF && mix != 0xFFFFF8E7);
    }

    /** Opens the background panel from the bottom bar and taps that item of the user's own papers. */
    private void tapMyWallpaper(int position) {
        editor.findViewById(R.id.background_menu_item).performClick();
        // The same reflection as for stickers: leftPager holds the user's own papers.
        Object myWallpapers = ReflectionHelpers.getField(editor.getSupportFragmentManager().findFragmentById(R.id.fragment_container), "leftPager");
        MaterialRecyclerView[] list = new MaterialRecyclerView[1];
        Start.waitUntil(() -> (list[0] = Start.find(((ContentListView) myWallpapers).getView(), MaterialRecyclerView.class)) != null
                && list[0].getChildCount() == 4, 10000);
        // position indexes the list's laid-out children, which are its visible rows.
        Start.tap(list[0].getChildAt(position));
    }

    private int pageCentre() {
        View page = editor.getBackgroundView();
        // Draws the background view into an offscreen bitmap; in native graphics mode the pixels
        // are real.
        Bitmap drawn = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        page.draw(new Canvas(drawn));
        // The centre pixel as an ARGB int.
        return drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2);
    }

    @Test
    public void aFramedSelectionIsRemovedAndRestoredAsOneStep() {
        // The page needs one element for the frame to catch.
        addText("框选的字");
        Start.tap(editor.findViewById(R.id.iv_more));
        Start.settle();
        Start.tap(editor.findViewById(R.id.iv_multi_select));
        Start.settle();
        MultiSelectView frame = editor.findViewById(R.id.multi_select_view);
        // Dragging from (0,0) to the far corner spans the whole view, so the frame covers every
        // element on the page.
        touch(frame, MotionEvent.ACTION_DOWN, 0, 0);
        touch(frame, MotionEvent.ACTION_MOVE, frame.getWidth(), frame.getHeight());
        touch(frame, MotionEvent.ACTION_UP, frame.getWidth(), frame.getHeight());
        Start.show(editor, "DiaryActivity multi-select");

        // selectionRect is MultiSelectView's private state, read by reflection; a tap at its
        // top-left corner leads to an empty stage.
        RectF box = ReflectionHelpers.getField(frame, "selectionRect");
        touch(frame, MotionEvent.ACTION_DOWN, box.left, box.top);
        touch(frame, MotionEvent.ACTION_UP, box.left, box.top);
        assertTrue(stage().getElements().isEmpty());

        // No settle comes before the assertion, so the restore must happen during the click
        // itself.
        editor.findViewById(R.id.iv_undo).performClick();
        assertEquals(1, stage().getElements().size());
    }

    /**
     * A single-pointer event with zero meta state; its down time and event time are the same.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void backSavesTheDraftWithItsElements() throws Exception {
        addText("草稿里的字");
        // The stage id names the draft directory checked after saving.
        String stageId = stage().getStageId();

        editor.onBackPressed();
        // Back shows a dialog, and tv_save in it confirms the save.
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.tv_save).performClick();
        // Saving finishes the activity; the wait polls for up to 10 s.
        Start.waitUntil(editor::isFinishing, 10000);

        // The draft is data.json in the directory FileUtils gives for this stage id; it is read as
        // UTF-8 so the Chinese text compares correctly.
        File data = new File(FileUtils.getDraftDir(stageId), "data.json");
        assertTrue(data.getPath(), data.exists());
        assertTrue(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8).contains("草稿里的字"));
    }

    @Test
    public void theNextStartOffersTheAutoSavedPageAndReopensIt() {
        addText("没写完的一页");
        // Pausing and stopping without finishing leaves an unsaved page for the next start to
        // offer.
        editorController.pause().stop();
        Start.settle();

        // Start.boot returns the activities started on launch, and the last MainActivity among
        // them is used.
        MainActivity main = (MainActivity) Start.last(Start.boot(server), MainActivity.class);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        // Accepting the offer makes the main screen start the editor; that intent is replayed into
        // a new DiaryActivity.
        offer.findViewById(R.id.tv_save).performClick();
        Intent resume = shadowOf(main).getNextStartedActivity();
        DiaryActivity resumed = Robolectric.buildActivity(DiaryActivity.class, resume).setup().get();
        // The reopened page's elements load later, so the test polls for them.
        Start.waitUntil(() -> !resumed.getEditorPresenter().getElements().isEmpty(), 10000);

        assertEquals("没写完的一页", ((TextElement) resumed.getEditorPresenter().getElements().get(0)).getText());
    }

    @Test
    public void savingIntoABookUploadsThePackageToTheServer() throws Exception {
        // The book is created on the server and the client's book list is refreshed, so the save
        // window can select it by id.
        long book = server.addDiaryBook(author, "春天");
        DiaryBookManager.getInstance().refreshDiaryBooks();
        Start.settle();
        addText("上传的一页");

        editor.findViewById(R.id.iv_ok).performClick();
        // The iv_ok click creates savePopup, which is read here by reflection.
        DiarySavePopupWindow popup = ReflectionHelpers.getField(editor, "savePopup");
        popup.selectBookById(book);
        popup.clickSave();
        // An upload can take longer than a local save, so the wait allows 20 s.
        Start.waitUntil(editor::isFinishing, 20000);

        assertTrue(editor.isFinishing());
        // Returns what the server received for the book; null would mean nothing was uploaded.
        String data = server.uploadedDiaryData(book);
        assertNotNull(data);
        assertTrue(data, data.contains("上传的一页"));
    }

    @Test
    public void theHomeWriteButtonLeadsThroughTheTemplatesToTheEditor() {
        MainActivity main = (MainActivity) Start.last(Start.boot(server), MainActivity.class);
        main.findViewById(R.id.iv_tab_btn_edit).performClick();
        Start.settle();
        // The edit tab opens a popup window, not an activity; its write button starts
        // TemplateActivity.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.iv_write_diary).performClick();
        TemplateActivity templates = Robolectric.buildActivity(TemplateActivity.class, Start.waitForNextStarted()).setup().get();
        MaterialRecyclerView[] list = new MaterialRecyclerView[1];
        // Polls until the template list has at least one child.
        Start.waitUntil(() -> (list[0] = Start.find(templates.getWindow().getDecorView(), MaterialRecyclerView.class)) != null
                && list[0].getChildCount() > 0, 10000);
        Start.settle();

        // The first template's intent must carry a wallpaper model, and the editor built from that
        // intent shows a white page colour.
        list[0].getChildAt(0).performClick();
        Intent blank = Start.waitForNextStarted();
        DiaryActivity page = Robolectric.buildActivity(DiaryActivity.class, blank).setup().get();

        assertNotNull(blank.getSerializableExtra("EXTRA_WALLPAPER_MODEL"));
        assertEquals("#FFFFFF", page.getWallpaperModel().getColor());
    }

    @Test
    public void aTemplateOpensTheEditorOnItsPage() {
        List<TemplateMaterialModel> templates = new ArrayList<>();
        // The templates come straight from the API client's response, not from the UI; the
        // subscriber fills the list.
        ApiClient.getInstance().getTemplateMaterials(1, 1, 20).subscribe(response -> templates.addAll(response.getData()));
        Start.waitUntil(() -> !templates.isEmpty(), 10000);

        Intent intent = new Intent(editor, DiaryActivity.class)
                .putExtra("EXTRA_DIARY_MODEL", templates.get(0)).putExtra("EXTRA_IS_TEMPLATE", true);
        DiaryActivity fromTemplate = Robolectric.buildActivity(DiaryActivity.class, intent).setup().get();
        // The wallpaper model arrives later, so the wait checks that it exists and that its colour
        // matches.
        Start.waitUntil(() -> fromTemplate.getWallpaperModel() != null && "#FFF3C4".equals(fromTemplate.getWallpaperModel().getColor()), 10000);

        assertEquals("#FFF3C4", fromTemplate.getWallpaperModel().getColor());
    }

    @Test
    public void theHotTopicsComeFromTheServerAndTheChosenOneAndATypedTagGoBackToTheSaveWindow() {
        addText("带标签的一页");
        Start.tap(editor.findViewById(R.id.iv_ok));
        Start.settle();
        // The save window is the latest popup; its tag field starts TagSelectActivity.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Start.tap(popup.findViewById(R.id.tv_tag_content));
        Intent intent = Start.waitForNextStarted();
        TagSelectActivity tags = Robolectric.buildActivity(TagSelectActivity.class, intent).setup().get();
        // The hot tags load from the server, so the test waits for one to appear among the
        // screen's texts.
        Start.waitUntil(() -> Start.texts(tags).contains("#春日手帐#"), 10000);

        FlowLayout hot = tags.findViewById(R.id.hot_flow_layout);
        // Tapping the hot tag chooses it, and the typed tag is appended to the input field.
        Start.tap(hot.findTag("#春日手帐#").getView());
        ((EditText) tags.findViewById(R.id.et_add_tag)).append("旅行");
        Start.tap(tags.findViewById(R.id.tv_confirm));

        // The result's tag list holds only the typed tag, written as #旅行.
        assertEquals("[#旅行]", Arrays.toString(shadowOf(tags).getResultIntent().getStringArrayExtra("EXTRA_TAG_LIST")));
        // The result is delivered by hand because the tag screen was built separately and not
        // launched for a result by the editor; the save window then shows both tags, the hot one
        // first, four spaces apart.
        shadowOf(editor).receiveResult(intent, shadowOf(tags).getResultCode(), shadowOf(tags).getResultIntent());
        assertEquals("#春日手帐#    #旅行", ((TextView) popup.findViewById(R.id.tv_tag_content)).getText().toString().trim());
    }

    @Test
    public void anEmptyPageIsNotSaved() {
        // With no elements on the page, OK only shows a toast.
        editor.findViewById(R.id.iv_ok).performClick();

        assertEquals(editor.getString(R.string.editor_empty_page), ShadowToast.getTextOfLatestToast());
        // savePopup stays null, so no save window was created.
        assertNull(ReflectionHelpers.getField(editor, "savePopup"));
    }

    @Test
    public void aFreeGroupGotFromTheShopTabGivesTheStickerOnThePage() {
        editor.findViewById(R.id.sticky_menu_item).performClick();
        Start.settle();
        Object panel = editor.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        ViewGroup tabs = editor.findViewById(R.id.pager_indicator_text_material);
        View shopTab = tabs.getChildAt(1);
        // A down/up pair one pixel inside the second tab's left edge selects the shop tab, as a
        // real tap would.
        touch(tabs, MotionEvent.ACTION_DOWN, shopTab.getX() + 1, 1);
        touch(tabs, MotionEvent.ACTION_UP, shopTab.getX() + 1, 1);
        // the pager's smooth scroll moves only as the window is drawn, and Robolectric draws nothing by itself
        View shop = ((ContentListView) ReflectionHelpers.getField(panel, "rightPager")).getView();
        MaterialRecyclerView[] list = new MaterialRecyclerView[1];
        View window = editor.getWindow().getDecorView();
        // An offscreen canvas the size of the window; drawing into it on each poll moves the
        // scroll forward.
        Canvas screen = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        // Each poll draws the window once and then checks for 3 items in the shop list.
        Start.waitUntil(() -> { window.draw(screen); return (list[0] = Start.find(shop, MaterialRecyclerView.class)).getChildCount() == 3; }, 10000);

        list[0].getChildAt(0).performClick();
        Intent toDetail = Start.waitForNextStarted();
        Activity detail = Robolectric.buildActivity(NewMaterialDetailActivity.class, toDetail).setup().get();
        // The test waits for the label an unclaimed free group shows, taps it, waits for the label
        // a claimed group shows, and taps again.
        Start.waitUntil(() -> "免费获取".equals(((TextView) detail.findViewById(R.id.btn_use_material)).getText().toString()), 10000);
        Start.tap(detail.findViewById(R.id.btn_use_material));
        Start.waitUntil(() -> "使用".equals(((TextView) detail.findViewById(R.id.btn_use_material)).getText().toString()), 10000);
        Start.tap(detail.findViewById(R.id.btn_use_material));
        // Pausing before receiveResult and resuming after it follows the lifecycle a returning
        // result goes through.
        editorController.pause();
        shadowOf(editor).receiveResult(toDetail, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        editorController.resume();

        MaterialRecyclerView[] mine = new MaterialRecyclerView[1];
        View myStickers = ((ContentListView) ReflectionHelpers.getField(panel, "leftPager")).getView();
        // The user's own list refreshes only as the window draws, so this poll draws too.
        Start.waitUntil(() -> { window.draw(screen); return (mine[0] = Start.find(myStickers, MaterialRecyclerView.class)) != null
                && mine[0].getChildCount() == 3; }, 10000);
        mine[0].getChildAt(0).performClick();
        Start.waitUntil(() -> !stage().getElements().isEmpty(), 10000);

        assertEquals(10101, ((StickerElement) stage().getElements().get(0)).getResId());
        // The server now lists group 101 among the user's sticker groups, which shows the claim
        // reached it.
        assertTrue(server.myMaterials(author, "stickyGroup").contains(101L));
    }
}
