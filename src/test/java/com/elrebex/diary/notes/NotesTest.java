/*
 * Robolectric tests that drive the note editor against a local ApiServer, which is started with
 * one user before each test and stopped after it. Each test calls writeNote to log in, boot the
 * app, open the editor from the create popup and fill it with a title, a text and one generated
 * photo. publish then saves through the save popup and builds whichever activity the app started
 * next. Every editor opened through editor() is kept in editors and torn down in stopServer before
 * the server stops and the user is logged out. The remaining helpers find view holders, the image
 * model and views inside popup windows.
 */
package com.elrebex.diary.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elrebex.diary.R;
import com.elrebex.diary.activity.DiaryBookActivity;
import com.elrebex.diary.activity.MainActivity;
import com.elrebex.diary.activity.NoteCoverEditActivity;
import com.elrebex.diary.activity.NoteDetailActivity;
import com.elrebex.diary.activity.NoteEditActivity;
import com.elrebex.diary.activity.NoteImageEditActivity;
import com.elrebex.diary.activity.NotePhotoPickerActivity;
import com.elrebex.diary.adapter.holder.BaseViewHolder;
import com.elrebex.diary.adapter.holder.NoteEditTextViewHolder;
import com.elrebex.diary.adapter.holder.NoteImageViewHolder;
import com.elrebex.diary.cache.DiaryBookManager;
import com.elrebex.diary.cache.DiaryFileLoader;
import com.elrebex.diary.cache.MaterialIdCache;
import com.elrebex.diary.model.NoteEditTextModel;
import com.elrebex.diary.model.NoteImageModel;
import com.elrebex.diary.server.ApiServer;
import com.elrebex.diary.start.Start;
import com.elrebex.diary.ui.dialog.VipTipDialog;
import com.elrebex.diary.user.UserManager;
import com.elrebex.diary.util.FileUtils;
import com.elrebex.diary.util.IntentNavigator;
import com.elrebex.m_model.model.DiaryBookDiaryModel;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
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

/** The note editor: write a note with an image, crop, publish it with a cover into a book, open it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NotesTest {

    private ApiServer server;
    /**
     * Id of the user returned by addUser. writeNote logs in as this user, and each test creates
     * its books for this user.
     */
    private long author;
    /** The note editors a test opened, closed when it ends as the system closes finished screens, so their autosave timers stop. */
    private final List<ActivityController<NoteEditActivity>> editors = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // Runs before each test, so every test gets a new server and user and shares nothing with
        // the others.
        server = ApiServer.start();
        author = server.addUser("13800000001", "secret", "Mia");
    }

    @After
    public void stopServer() {
        for (ActivityController<NoteEditActivity> editor : editors) {
            // Lifecycle calls are driven in the system's order (pause, stop, destroy), and before
            // server.stop, so an editor is gone before the server it talks to stops.
            editor.pause().stop().destroy();
        }
        server.stop();
        // UserManager is a singleton, so logging out keeps one test's login from carrying into the
        // next test.
        UserManager.getInstance().logout();
    }

    @Test
    public void aNoteWrittenFromTheCreateButtonIsPublishedWithItsImageIntoTheBookAndShownThere() throws Exception {
        // The book must exist before writeNote boots the app, because writeNote waits for
        // DiaryBookManager to list at least one book.
        server.addDiaryBook(author, "Notes");
        NoteEditActivity note = writeNote("Picnic", "Sandwiches and tea");

        Activity book = publish(note);

        // The failure message is the class name, so a wrong screen shows which one opened.
        assertTrue(book.getClass().getSimpleName(), book instanceof DiaryBookActivity);
        // Polled for up to ten seconds rather than checked once, since the title may appear only
        // after the book's list fills.
        assertTrue(Start.waitUntil(() -> Start.texts(book).contains("Picnic"), 10000));
    }

    @Test
    public void aNoteImageAndTheCoverAreCroppedAndHandedBack() throws Exception {
        server.addDiaryBook(author, "Notes");
        NoteEditActivity note = writeNote("Crop", "Square please");
        RecyclerView list = note.findViewById(R.id.rv_note_edit);
        NoteImageModel image = imageModel(note);
        // The same model object is checked after the crop, so this passes only if the crop result
        // updates that model in place.
        String before = image.getImgURL();

        // a tap on the image puts it in edit mode, which shows its edit button
        Start.tap(holderOf(list, NoteImageViewHolder.class).itemView.findViewById(R.id.iv_note_image));
        Start.settle();
        Start.tap(holderOf(list, NoteImageViewHolder.class).itemView.findViewById(R.id.iv_edit));
        // The captured request intent is used both to build the crop screen and, through
        // receiveResult, to deliver its result back to the editor.
        Intent cropRequest = Start.waitForNextStarted();
        Activity crop = Robolectric.buildActivity(NoteImageEditActivity.class, cropRequest).setup().get();
        Start.settle();
        crop.findViewById(R.id.tv_ratio_11).performClick();
        crop.findViewById(R.id.tv_confirm).performClick();
        shadowOf(note).receiveResult(cropRequest, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        // The wait's result is ignored; the assertion below reports the failure with the URL as
        // its message.
        Start.waitUntil(() -> !before.equals(image.getImgURL()), 5000);

        assertTrue(image.getImgURL(), !before.equals(image.getImgURL()));
        android.graphics.BitmapFactory.Options size = new android.graphics.BitmapFactory.Options();
        // inJustDecodeBounds reads only the saved file's size without decoding the pixels, which
        // is enough to check that the 1:1 ratio gave a square.
        size.inJustDecodeBounds = true;
        android.graphics.BitmapFactory.decodeFile(image.getImagePath(), size);
        assertEquals(size.outWidth, size.outHeight);

        note.findViewById(R.id.iv_ok).performClick();
        Start.settle();
        // iv_ok opens the save popup, and the cover edit button is looked up in that popup's
        // window, not in the activity.
        popupView(R.id.iv_edit_cover).performClick();
        Intent coverRequest = Start.waitForNextStarted();
        Activity cover = Robolectric.buildActivity(NoteCoverEditActivity.class, coverRequest).setup().get();
        Start.settle();
        // Confirmed without touching a ratio, so the cover keeps the screen's default shape.
        cover.findViewById(R.id.tv_confirm).performClick();
        shadowOf(note).receiveResult(coverRequest, Activity.RESULT_OK, shadowOf(cover).getResultIntent());

        // The cover bitmap is read by reflection from the editor's savePopup, because the screen
        // shows no view for it.
        Bitmap coverBitmap = ReflectionHelpers.getField(ReflectionHelpers.getField(note, "savePopup"), "coverBitmap");
        assertNotNull(coverBitmap);
        // Expects a 4:3 cover within 2 pixels. For example, a height of 300 gives 4*300/3f = 400
        // expected width, and any width from 398 to 402 passes.
        assertEquals(4 * coverBitmap.getHeight() / 3f, coverBitmap.getWidth(), 2f);
    }

    @Test
    public void aPublishedNoteOpensFromTheBookAndItsTextComesBackForEditing() throws Exception {
        server.addDiaryBook(author, "Notes");
        Activity book = publish(writeNote("Diary of a cat", "Purring"));
        Start.waitUntil(() -> Start.texts(book).contains("Diary of a cat"), 10000);

        // the book's row reports the tap as its holder does (the row's layout is the book screen's)
        View item = Start.row(Start.showing(book.getWindow().getDecorView(), "Diary of a cat"));
        BaseViewHolder<?> row = (BaseViewHolder<?>) ((RecyclerView) item.getParent()).getChildViewHolder(item);
        // Sends the same "click" event the row's holder reports, with the model from its mModel
        // field and its adapter position, so the book screen opens the note's detail.
        row.getAdapter().notifyItemEvent("click", item, ReflectionHelpers.<com.elrebex.m_model.model.IModel>getField(row, "mModel"), row.getAdapterPosition());
        Intent detailIntent = Start.waitForNextStarted();
        assertEquals(NoteDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(NoteDetailActivity.class, detailIntent).setup().get();
        Start.settle();
        detail.findViewById(R.id.tv_use).performClick();
        // Built through editor() so the reopened editor is torn down after the test.
        Activity edit = editor(Start.waitForNextStarted());

        // Waits until the editor's description holds the published text, which shows that the
        // note's content was loaded back.
        Start.waitUntil(() -> ((NoteEditActivity) edit).getDescription().contains("Purring"), 10000);
        Start.show(edit, "NoteEditActivity reopened");
        assertTrue(Start.texts(edit), Start.texts(edit).contains("Purring"));
        assertTrue(Start.texts(edit), Start.texts(edit).contains("Diary of a cat"));
    }

    @Test
    public void aNoteOnAVipTemplateIsRefusedByTheServerAndShowsTheVipTip() throws Exception {
        server.addDiaryBook(author, "Notes");
        NoteEditActivity note = writeNote("Pink", "Member colours");
        // the user chose the template while still VIP; the server no longer counts them as VIP
        ReflectionHelpers.setField(UserManager.getInstance().getUserInfo(), "isSVip", 1);
        note.findViewById(R.id.iv_template).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView templates = dialog.findViewById(R.id.rv_note_template);
        // Waits for exactly two templates. The second (index 1) is the one the server refuses for
        // this user.
        Start.waitUntil(() -> templates.getChildCount() == 2, 10000);
        templates.getChildAt(1).performClick();
        Start.settle();
        dialog.findViewById(R.id.tv_confirm).performClick();

        publish(note);

        // publish returns the editor itself when nothing starts, and the latest dialog must then
        // be the VIP tip.
        assertTrue(ShadowDialog.getLatestDialog() instanceof VipTipDialog);
    }

    @Test
    public void aTemplatePreviewedAfterACancelledOneStillColoursTheText() throws Exception {
        server.addDiaryBook(author, "Notes");
        NoteEditActivity note = writeNote("Colours", "Green please");
        ReflectionHelpers.setField(UserManager.getInstance().getUserInfo(), "isSVip", 1);
        Start.tap(note.findViewById(R.id.iv_template));
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView templates = dialog.findViewById(R.id.rv_note_template);
        // the items have no height until the list lays them out
        Start.waitUntil(() -> templates.getChildCount() == 2 && templates.getChildAt(1).getHeight() > 0, 10000);
        // the pink template is previewed and cancelled, then the green one is chosen
        Start.tap(templates.getChildAt(1));
        Start.settle();
        Start.tap(dialog.findViewById(R.id.tv_cancel));
        // The same dialog and list references are used after this tap, so the test relies on the
        // editor showing the same template dialog again.
        Start.tap(note.findViewById(R.id.iv_template));
        Start.tap(templates.getChildAt(0));
        Start.settle();
        Start.tap(dialog.findViewById(R.id.tv_confirm));

        String colour = null;
        // Looks for the text model holding the body and reads the colour of its first span. If
        // several models match, the last one wins.
        for (Object model : note.getContentList()) {
            if (model instanceof NoteEditTextModel && ((NoteEditTextModel) model).getNormalText().contains("Green please")) {
                colour = ((NoteEditTextModel) model).getTextSpanList().get(0).getColor();
            }
        }
        assertEquals("#2E7D32", colour);
    }

    @Test
    public void withNoBookToChooseTheNoteIsNotSavedAndTheCodesMessageShows() throws Exception {
        // No book is added for this test, so writeNote's wait for a book simply runs out and the
        // save has no book to choose.
        NoteEditActivity note = writeNote("", "Nowhere to go");

        note.findViewById(R.id.iv_ok).performClick();
        Start.settle();
        popupView(R.id.tv_save).performClick();

        // The toast is compared with the app's own string resource, so the check does not depend
        // on the wording.
        assertEquals(note.getString(R.string.please_select_diary_book), ShadowToast.getTextOfLatestToast());
        // waitForNextStarted returns null here, because no screen is started when saving is
        // refused.
        assertNull(Start.waitForNextStarted());
    }

    @Test
    public void aDraftOpenedFromTheDraftsBoxIsKeptWhenItsEditIsNotSaved() throws Exception {
        NoteEditActivity note = writeNote("Shopping", "Milk and eggs");
        Start.tap(note.findViewById(R.id.iv_back));
        // The back dialog's save button keeps the note as a local draft before the editor
        // finishes.
        Start.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_save));
        Start.waitUntil(note::isFinishing, 10000);

        // as the drafts box does: it lists the drafts, and a tap on one opens it in its editor
        DiaryBookDiaryModel draft = DiaryFileLoader.loadLocalDiaryBooks().toBlocking().first().get(0);
        // The finishing editor is only the context for the start; the intent is picked up as the
        // drafts box's tap would produce it.
        IntentNavigator.startDiaryEdit(note, draft);
        NoteEditActivity reopened = editor(Start.waitForNextStarted());
        Start.settle();
        Start.tap(reopened.findViewById(R.id.iv_back));
        // Giving up discards this edit, and the draft saved earlier must be left on disk.
        Start.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_give_up));

        assertTrue(new File(FileUtils.getDraftDir(draft.getDiaryUuid()), "data.json").exists());
        // a closed editor is told of no more material changes
        editors.remove(0).pause().stop().destroy();
        assertFalse(MaterialIdCache.getInstance().listeners.contains(note));
    }

    private NoteEditActivity editor(Intent intent) {
        // setup takes the editor through create, start and resume. Every editor a test opens goes
        // through here so that stopServer can close it.
        ActivityController<NoteEditActivity> editor = Robolectric.buildActivity(NoteEditActivity.class, intent).setup();
        editors.add(editor);
        return editor.get();
    }

    /** Logs in, starts the app, opens the note editor from the create button and writes a title, text and one picked image. */
    private NoteEditActivity writeNote(String title, String text) throws Exception {
        Start.loginAs(server, author);
        // Boots the app against the test server and takes the last MainActivity it started.
        MainActivity main = (MainActivity) Start.last(Start.boot(server), MainActivity.class);
        Start.waitUntil(() -> !DiaryBookManager.getInstance().getDiaryBooks().isEmpty(), 5000);
        // The create tab button opens a popup, and the write-note button is found in that popup's
        // window.
        main.findViewById(R.id.iv_tab_btn_edit).performClick();
        Start.settle();
        popupView(R.id.iv_write_note).performClick();
        NoteEditActivity note = editor(Start.waitForNextStarted());
        Start.settle();
        RecyclerView list = note.findViewById(R.id.rv_note_edit);
        ((EditText) list.getChildAt(0).findViewById(R.id.edit_text)).setText(title);
        EditText body = holderOf(list, NoteEditTextViewHolder.class).getEditText();
        body.requestFocus();
        body.setText(text);
        // Puts the cursor after the text, which is where the picked image will be inserted.
        body.setSelection(body.length());

        note.findViewById(R.id.tv_picture).performClick();
        Intent pick = Start.waitForNextStarted();
        NotePhotoPickerActivity picker = Robolectric.buildActivity(NotePhotoPickerActivity.class, pick).setup().get();
        // Replaces the picker's photo list with the single generated file, so the grid's first
        // cell is that photo.
        picker.getPickerFragment().getPhotoGridAdapter().setPhotos(Collections.singletonList(photo()));
        Start.settle();
        RecyclerView grid = Start.find(picker.getWindow().getDecorView(), RecyclerView.class);
        grid.getChildAt(0).performClick();
        Start.showing(picker.getWindow().getDecorView(), "完成").performClick();
        // Hands the picker's result to the editor under the original pick request.
        shadowOf(note).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // The image is added to the content list asynchronously, so its model is polled for up to
        // five seconds.
        Start.waitUntil(() -> imageModel(note) != null, 5000);
        Start.settle();
        return note;
    }

    /** Opens the save window, saves into the selected book and returns the screen the app opens after. */
    private Activity publish(NoteEditActivity note) {
        note.findViewById(R.id.iv_ok).performClick();
        Start.settle();
        popupView(R.id.tv_save).performClick();
        Intent next = Start.waitForNextStarted();
        // When the save starts no screen, the editor is returned so callers can still inspect it.
        return next == null ? note : Robolectric.buildActivity(Start.activityClass(next), next).setup().get();
    }

    private String photo() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "beach.jpg");
        // A 400 by 300 solid blue image, saved as JPEG at quality 90. It gives the crop and cover
        // tests a wider-than-tall source, and each call overwrites the same file.
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(30, 144, 255));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    private static NoteImageModel imageModel(NoteEditActivity note) {
        // Returns the first image model in the editor's content, or null while none has been
        // added.
        for (Object model : note.getContentList()) {
            if (model instanceof NoteImageModel) {
                return (NoteImageModel) model;
            }
        }
        return null;
    }

    private static <T> T holderOf(RecyclerView list, Class<T> type) {
        // Only the children attached to the list are searched, so a row that is not laid out is
        // never found and an AssertionError follows.
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            if (type.isInstance(holder)) {
                return type.cast(holder);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The view with this id in the topmost window that holds one (popup windows included). */
    private static View popupView(int id) {
        List<View> roots = windowRoots();
        // Searched from the last root, because later windows such as popups sit above the
        // activity's window.
        for (int i = roots.size() - 1; i >= 0; i--) {
            View found = roots.get(i).findViewById(id);
            if (found != null) {
                return found;
            }
        }
        throw new AssertionError("no window holds " + id);
    }

    private static List<View> windowRoots() {
        // Reads the framework's list of window root views by reflection, since popup windows
        // cannot be reached from any activity.
        Object global = ReflectionHelpers.callStaticMethod(ReflectionHelpers.loadClass(
                NotesTest.class.getClassLoader(), "android.view.WindowManagerGlobal"), "getInstance");
        return ReflectionHelpers.getField(global, "mViews");
    }
}
