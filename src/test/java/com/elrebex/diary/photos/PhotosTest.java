/*
 * Runs the editor's photo flows in Robolectric against a local ApiServer that is started, given
 * one user and logged in before each test, then stopped, with the session logged out, after it.
 * Activities are built by hand from the intents their predecessors started, which
 * Start.waitForNextStarted hands over, and each result is carried back with receiveResult. The
 * static Gallery provider and the PNG that photo() writes into the cache directory are the test
 * images' only sources. The flows reach the shape crop, filters, the server cut-out with its quota
 * dialog, the plain crop for covers and wallpapers, and a template's font download.
 */
package com.elrebex.diary.photos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.elrebex.diary.R;
import com.elrebex.diary.activity.DiaryActivity;
import com.elrebex.diary.activity.DiaryBookSettingActivity;
import com.elrebex.diary.activity.EditPhotoPickerActivity;
import com.elrebex.diary.activity.MultiPhotoEditActivity;
import com.elrebex.diary.activity.PhotoCropActivity;
import com.elrebex.diary.activity.PhotoEditActivity;
import com.elrebex.diary.activity.PurePhotoCropActivity;
import com.elrebex.diary.api.ApiClient;
import com.elrebex.diary.cache.TypefaceManager;
import com.elrebex.diary.eidtor.element.PhotoElementView;
import com.elrebex.diary.eidtor.element.TextElement;
import com.elrebex.diary.server.ApiServer;
import com.elrebex.diary.start.Start;
import com.elrebex.diary.user.UserManager;
import com.elrebex.diary.util.BitmapCache;
import com.elrebex.m_model.materialModel.TemplateMaterialModel;
import com.elrebex.m_model.serializeModel.PhotoModel;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The editor's photo screens: pick, crop to a shape, filters, the cut-out, the plain crop, and a page's missing font. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotosTest {

    /**
     * A fresh server for each test, so no state on it carries over between tests.
     */
    private ApiServer server;
    /**
     * The id addUser returned; loginAs signs in with it.
     */
    private long user;

    @Before
    public void startServer() throws Exception {
        // The order matters: the server must run before a user can be added, and login needs both
        // the server and the user.
        server = ApiServer.start();
        user = server.addUser("13800000001", "secret", "Mia");
        Start.loginAs(server, user);
    }

    @After
    public void stopServer() {
        server.stop();
        // Gallery.photos is static, so a photo left in it would still be a provider row in the
        // next test; logout likewise resets the UserManager singleton.
        Gallery.photos.clear();
        UserManager.getInstance().logout();
    }

    @Test
    public void aPhotoCroppedToAShapeFromTheServerGoesToTheFilterScreen() throws Exception {
        // The helper picks the first real shape after the "no shape" entry, so the model is
        // clipped to a shape whose id, from the server's catalogue, is 601.
        Intent edit = cropToAShape();

        assertNotNull(edit);
        assertEquals(PhotoEditActivity.class.getName(), edit.getComponent().getClassName());
        PhotoModel model = (PhotoModel) edit.getSerializableExtra("EXTRA_PHOTO_MODEL");
        assertEquals("shape", model.getClipType());
        assertEquals(601, model.getSvgShape().getShapeId());
        // The cropped bitmap travels as a BitmapCache key, not inside the intent, so the key has
        // to resolve to a cached bitmap.
        assertNotNull(BitmapCache.getInstance().getBitmap(edit.getStringExtra("EXTRA_CROP_IMAGE_ID")));
    }

    @Test
    public void photosPickedInTheGalleryGoThroughTheMultiEditorOntoThePage() throws Exception {
        photoOnThePage();
    }

    /**
     * Drives the whole pick path and returns the editor with one photo element on its page, which
     * the replace-menu test then builds on.
     */
    private static DiaryActivity photoOnThePage() throws Exception {
        Gallery.photos.add(photo());
        // Registers the provider under the "media" authority, so the picker's query returns the
        // single path added above.
        Robolectric.setupContentProvider(Gallery.class, "media");
        DiaryActivity editor = Robolectric.buildActivity(DiaryActivity.class).setup().get();
        editor.findViewById(R.id.picture_menu_item).performClick();
        editor.findViewById(R.id.editor_fragment_back).performClick();
        Start.settle();
        editor.findViewById(R.id.TV_gallery).performClick();
        // Robolectric records started intents without launching them; each screen in the chain is
        // therefore built from the intent its predecessor started.
        Intent pick = Start.waitForNextStarted();
        EditPhotoPickerActivity picker = Robolectric.buildActivity(EditPhotoPickerActivity.class, pick).setup().get();
        RecyclerView grid = Start.find(picker.getWindow().getDecorView(), RecyclerView.class);
        // The grid fills asynchronously; clicking before its one cell is laid out would find no
        // child.
        assertTrue(Start.waitUntil(() -> grid.getChildCount() == 1, 5000));
        grid.getChildAt(0).performClick();
        // The TextView Start.find returns from the picker sends the selection on, as the wait for
        // the next started intent shows.
        Start.find(picker.getWindow().getDecorView(), TextView.class).performClick();
        Intent edit = Start.waitForNextStarted();
        MultiPhotoEditActivity multi = Robolectric.buildActivity(MultiPhotoEditActivity.class, edit).setup().get();
        Start.settle();
        Start.show(multi, "MultiPhotoEditActivity");
        multi.findViewById(R.id.tv_confirm).performClick();
        // Confirming finishes the multi editor asynchronously, and its result intent is read only
        // after that.
        assertTrue(Start.waitUntil(multi::isFinishing, 10000));
        // Results go back innermost first: the multi editor's to the picker under the intent that
        // started it, then the picker's to the editor under the pick intent.
        shadowOf(picker).receiveResult(edit, Activity.RESULT_OK, shadowOf(multi).getResultIntent());
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        // The element is added asynchronously after the result arrives, so the count is polled
        // rather than read once.
        assertTrue(Start.waitUntil(() -> editor.getEditorPresenter().getElements().size() == 1, 10000));
        assertTrue(editor.getEditorPresenter().getElements().get(0) instanceof PhotoElementView);
        return editor;
    }

    @Test
    public void aPhotoCanBeSelectedAgainAfterItsReplaceMenuSentTheUserToTheGallery() throws Exception {
        DiaryActivity editor = photoOnThePage();
        Start.settle();
        // The same content view is tapped before and after the deselection, so both taps address
        // one element.
        View photo = editor.getEditorPresenter().getElements().get(0).getContentView();
        // The first tap selects the photo.
        Start.tap(photo);
        // two more taps on the selected photo, a double tap's spacing apart, open its replace menu
        Start.tap(photo);
        Thread.sleep(100);
        Start.tap(photo);
        // The replace menu's gallery entry starts a picker; cancelling it stands for a user who
        // backs out without choosing.
        Start.tap(editor.findViewById(R.id.TV_gallery));
        shadowOf(editor).receiveResult(Start.waitForNextStarted(), Activity.RESULT_CANCELED, null);
        Start.settle();

        // a tap on the empty page lets the photo go, and a tap on it selects it again
        View page = editor.getStageScrollView();
        // Taps at half the width and 60% of the height of the stage scroll view; on a
        // 1000-pixel-high view that is y = 600.
        Start.tap(page, page.getWidth() / 2f, page.getHeight() * 0.6f);
        Start.tap(photo);
        // The alpha seek bar being shown is the sign checked for the photo being selected again.
        assertTrue(editor.findViewById(R.id.SB_alpha).isShown());
    }

    @Test
    public void aFilterFromTheServerGoesBackWithThePhoto() throws Exception {
        PhotoEditActivity edit = Robolectric.buildActivity(PhotoEditActivity.class, cropToAShape()).setup().get();
        edit.findViewById(R.id.tv_tab_filter).performClick();
        RecyclerView filters = edit.findViewById(R.id.rv_filter_panel);
        // The server's filter list fills four cells; the wait covers both the download and the
        // layout.
        assertTrue(Start.waitUntil(() -> filters.getChildCount() == 4, 10000));
        // The third cell is chosen, which is why the result carries filter type 2.
        tap(filters, filters.getChildAt(2));
        Start.settle();
        Start.show(edit, "PhotoEditActivity");
        edit.findViewById(R.id.tv_confirm).performClick();

        // The result is read straight after the confirm click, with no wait.
        PhotoModel result = (PhotoModel) shadowOf(edit).getResultIntent().getSerializableExtra("EXTRA_PHOTO_MODEL");
        assertEquals(2, result.getFilterType());
    }

    @Test
    public void theServerCutsTheSubjectOutAndTheCutOutGoesToTheEditScreen() throws Exception {
        // The photo goes in by file path; the content-URI test passes the same picture under the
        // URI extra.
        Intent edit = cutOut("EXTRA_PHOTO_PATH", photo());

        assertTrue(((PhotoModel) edit.getSerializableExtra("EXTRA_PHOTO_MODEL")).isMatting());
        Bitmap cut = BitmapCache.getInstance().getBitmap(edit.getStringExtra("EXTRA_CROP_IMAGE_ID"));
        // Pixel (1, 1) lies in the white border, which the cut-out leaves fully transparent, while
        // the centre lies in the red square and keeps its exact colour.
        assertEquals(0, Color.alpha(cut.getPixel(1, 1)));
        assertEquals(Color.RED, cut.getPixel(cut.getWidth() / 2, cut.getHeight() / 2));

        // the quota dialog's free trial keeps one cut-out and counts one use of the month's three
        PhotoEditActivity done = Robolectric.buildActivity(PhotoEditActivity.class, edit).setup().get();
        assertEquals("免费试用(3次)", quotaOffer(done).getText().toString());
        Start.tap(quotaOffer(done));
        assertTrue(Start.waitUntil(done::isFinishing, 10000));
        assertEquals(Activity.RESULT_OK, shadowOf(done).getResultCode());
        assertEquals("免费试用(2次)", quotaOffer(Robolectric.buildActivity(PhotoEditActivity.class, edit).setup().get()).getText().toString());
    }

    @Test
    public void aGalleryPhotoGivenAsAContentUriIsUploadedAndItsCutOutGoesToTheEditScreen() throws Exception {
        // The resolver answers the made-up content URI with the test PNG's bytes, so the crop
        // screen reads the picture through openInputStream as it would from a real gallery.
        byte[] png = Files.readAllBytes(new File(photo()).toPath());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(png));

        assertTrue(((PhotoModel) cutOut("EXTRA_PHOTO_URI", picked.toString()).getSerializableExtra("EXTRA_PHOTO_MODEL")).isMatting());
    }

    /** Opens the crop screen's cut-out tab on the photo the extra names, saves the cut-out and returns the edit screen it starts. */
    private static Intent cutOut(String extra, String photo) {
        // The caller's extra name decides whether the photo is read by path or by URI; the select
        // mode opens the cut-out tab.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoCropActivity.class)
                .putExtra(extra, photo)
                .putExtra("EXTRA_SELECT_MODE", "EXTRA_SELECT_MATTING_TAB");
        PhotoCropActivity crop = Robolectric.buildActivity(PhotoCropActivity.class, intent).setup().get();
        Start.settle();
        Start.show(crop, "PhotoCropActivity-matting");
        Start.tap(crop.findViewById(R.id.tv_portrait_matting_tab));
        // The tab opens a dialog whose save button starts the upload.
        Start.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_save));
        Intent[] edit = new Intent[1];
        // the first poll for the result is five seconds after the upload
        assertTrue(Start.waitUntil(() -> (edit[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 20000));
        return edit[0];
    }

    /** Confirms the cut-out on its edit screen and returns the quota dialog's offer button. */
    private static TextView quotaOffer(PhotoEditActivity edit) {
        Start.settle();
        Start.tap(edit.findViewById(R.id.tv_confirm));
        // The offer's text sits on the dialog's tv_cancel view.
        return org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel);
    }

    @Test
    public void aPictureForACustomBookCoverIsCroppedToTheCoverShapeAndShownAmongTheCovers() throws Exception {
        DiaryBookSettingActivity setting = Robolectric.buildActivity(DiaryBookSettingActivity.class).setup().get();
        RecyclerView covers = setting.findViewById(R.id.rv_cover);
        // The covers arrive from the server; the count is read only after more than two have been
        // laid out.
        assertTrue(Start.waitUntil(() -> covers.getChildCount() > 2, 5000));
        int count = covers.getAdapter().getItemCount();
        // The first cover cell starts the gallery pick.
        covers.getChildAt(0).performClick();
        Intent gallery = Start.waitForNextStarted();
        // The gallery result is the test photo's file URI, which makes the settings screen start
        // the plain crop.
        shadowOf(setting).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(photo()))));
        Intent cropIntent = Start.waitForNextStarted();
        PurePhotoCropActivity crop = Robolectric.buildActivity(PurePhotoCropActivity.class, cropIntent).setup().get();
        Start.settle();
        Start.show(crop, "PurePhotoCropActivity");
        crop.findViewById(R.id.tv_confirm).performClick();
        // The cropped bitmap is fetched by its cache key before the result is handed back to the
        // settings screen.
        Bitmap cut = BitmapCache.getInstance().getBitmap(shadowOf(crop).getResultIntent().getStringExtra("EXTRA_CROP_IMAGE_ID"));
        shadowOf(setting).receiveResult(cropIntent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());

        // The adapter gains exactly one entry, the new custom cover.
        assertEquals(count + 1, covers.getAdapter().getItemCount());
        // the server's cover shape is 75x100: the 120x90 photo comes back cut to its 3:4
        assertEquals(0.75f, cut.getWidth() / (float) cut.getHeight(), 0.05f);
    }

    @Test
    public void aPictureForACustomWallpaperIsCroppedInThePlainCropAndLandsOnThePage() throws Exception {
        DiaryActivity editor = Robolectric.buildActivity(DiaryActivity.class).setup().get();
        // The background menu opens the panel with the custom-wallpaper entry.
        editor.findViewById(R.id.background_menu_item).performClick();
        Start.settle();
        Start.tap(editor.findViewById(R.id.fl_custom_container));
        Intent gallery = Start.waitForNextStarted();
        shadowOf(editor).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(photo()))));
        Intent cropIntent = Start.waitForNextStarted();
        PurePhotoCropActivity crop = Robolectric.buildActivity(PurePhotoCropActivity.class, cropIntent).setup().get();
        Start.settle();
        crop.findViewById(R.id.tv_confirm).performClick();
        shadowOf(editor).receiveResult(cropIntent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());

        // The cropped wallpaper is counted as one element of the page, which appears
        // asynchronously.
        assertTrue(Start.waitUntil(() -> editor.getEditorPresenter().getElements().size() == 1, 10000));
    }

    @Test
    public void aFontThePageUsesIsDownloadedFromItsPanelAndTheTextTakesItUp() {
        List<TemplateMaterialModel> templates = new ArrayList<>();
        // The subscription collects the server's templates into the list; the second of the two is
        // opened below.
        ApiClient.getInstance().getTemplateMaterials(1, 1, 20).subscribe(response -> templates.addAll(response.getData()));
        assertTrue(Start.waitUntil(() -> templates.size() == 2, 10000));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiaryActivity.class)
                .putExtra("EXTRA_DIARY_MODEL", templates.get(1)).putExtra("EXTRA_IS_TEMPLATE", true);
        DiaryActivity editor = Robolectric.buildActivity(DiaryActivity.class, intent).setup().get();
        RecyclerView fonts = editor.findViewById(R.id.rv_typeface);
        // The font panel shows one row, the page's missing font, once it loads.
        assertTrue(Start.waitUntil(() -> fonts.getChildCount() == 1, 10000));
        Start.show(editor, "DiaryActivity-fonts");
        fonts.getChildAt(0).findViewById(R.id.btn_buy_typeface).performClick();

        // The download is done once TypefaceManager reports font 401 as downloaded.
        assertTrue(Start.waitUntil(() -> TypefaceManager.getInstance().isDownloaded(401), 10000));
        TextView text = Start.find(((TextElement) editor.getEditorPresenter().getElements().get(0)).getContentView(), TextView.class);
        // getTypeface(-1) is taken as the fallback face; the text counts as updated once its
        // typeface differs from it.
        assertTrue(Start.waitUntil(() -> text.getTypeface() != TypefaceManager.getInstance().getTypeface(-1), 5000));
    }

    /** Crops the test photo to the server's first shape; returns the filter screen's intent. */
    private static Intent cropToAShape() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoCropActivity.class)
                .putExtra("EXTRA_PHOTO_PATH", photo())
                .putExtra("EXTRA_SELECT_MODE", "EXTRA_SELECT_SHAPE_TAB");
        PhotoCropActivity crop = Robolectric.buildActivity(PhotoCropActivity.class, intent).setup().get();
        // The shape list is the RecyclerView inside the selection container.
        RecyclerView shapes = Start.find(crop.findViewById(R.id.fl_select_container), RecyclerView.class);
        // the "no shape" entry and the catalogue's three shapes
        assertTrue(Start.waitUntil(() -> shapes.getAdapter().getItemCount() == 4 && shapes.getChildCount() == 4, 10000));
        shapes.getChildAt(1).performClick();
        Start.settle();
        Start.show(crop, "PhotoCropActivity");
        // Next starts the filter screen, whose intent is returned.
        crop.findViewById(R.id.tv_next).performClick();
        return Start.waitForNextStarted();
    }

    /** A finger's tap on a list item (the filter list reads touches, not clicks). */
    private static void tap(RecyclerView list, View item) {
        // Down and up share one down time and one point, 50 ms apart, so the list sees a short tap
        // rather than a long press or a drag.
        long now = SystemClock.uptimeMillis();
        // getLeft and getTop are relative to the list, so this is the item's centre in the list's
        // own coordinates, which dispatchTouchEvent expects.
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The device's media store as the pickers query it: the images' file paths. */
    public static class Gallery extends ContentProvider {
        /**
         * Static so that the provider instance Robolectric creates reads the same list the tests
         * fill.
         */
        static final List<String> photos = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // One "_data" column with one row per stored path, whatever the URI, projection,
            // selection or order.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            for (String photo : photos) {
                cursor.addRow(new Object[]{photo});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A 120x90 photo: a white border round a red square. */
    private static String photo() throws Exception {
        // ARGB_8888 keeps an alpha channel, so the cut-out test can read transparency.
        Bitmap bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        // The red square spans x 40 to 79 and y 25 to 64, 40 by 40 pixels centred at (60, 45) of
        // the 120x90 image.
        for (int x = 40; x < 80; x++) {
            for (int y = 25; y < 65; y++) {
                bitmap.setPixel(x, y, Color.RED);
            }
        }
        // Every call writes the same cache file, replacing the one before, and returns its path.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }
}
