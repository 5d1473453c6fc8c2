/*
 * Drives the diary book screens end to end against an ApiServer: before each test a fresh server
 * gets one user, a book named Spring and one diary in it, Cherry trees, and that user is logged
 * in. Each test builds activities with Robolectric, clicks their views, then polls the shared
 * DiaryBookManager cache or the screen's text until the server's answer shows. Screens that start
 * one another are chained by hand: the intent a screen started is read from its shadow and passed
 * to the next buildActivity, and results are handed back with receiveResult. The helpers at the
 * end find cached books by title and lay a window out at 1080 by 1920 so list rows exist to be
 * tapped or dragged.
 */
package com.elrebex.diary.books;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elrebex.diary.R;
import com.elrebex.diary.activity.BgmSelectedActivity;
import com.elrebex.diary.activity.DeleteDiaryActivity;
import com.elrebex.diary.activity.DiaryBookActivity;
import com.elrebex.diary.activity.DiaryBookEditActivity;
import com.elrebex.diary.activity.DiaryBookDetailActivity;
import com.elrebex.diary.activity.DiaryBookSettingActivity;
import com.elrebex.diary.activity.MainActivity;
import com.elrebex.diary.activity.OthersDiaryBookActivity;
import com.elrebex.diary.activity.RecycleBinActivity;
import com.elrebex.diary.cache.DiaryBookManager;
import com.elrebex.diary.g.PrefsHelper;
import com.elrebex.diary.server.ApiServer;
import com.elrebex.diary.start.Start;
import com.elrebex.diary.ui.base.BadgeImageView;
import com.elrebex.diary.ui.customview.DiaryBookView;
import com.elrebex.diary.ui.diarybook.DiaryBookViewPager;
import com.elrebex.diary.user.UserManager;
import com.elrebex.m_model.model.diarybook.DiaryBookModel;


import java.util.ArrayList;
import java.util.List;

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

/** The diary book jobs, driven through their screens against the API server replacement. */
@RunWith(RobolectricTestRunner.class)
public class BooksTest {

    /**
     * started fresh before each test and stopped after it, so the ids below only mean something
     * for the current test's server.
     */
    private ApiServer server;
    /**
     * id of the user every test acts as, logged in by startServer.
     */
    private long me;
    /**
     * id of the book Spring; openBook opens it, and the clipboard test expects it at the end of
     * the shared link.
     */
    private long spring;

    @Before
    public void startServer() throws Exception {
        // the server has to be running before users, books and diaries are added to it.
        server = ApiServer.start();
        me = server.addUser("13800000002", "secret", "Lin");
        spring = server.addDiaryBook(me, "Spring");
        server.addDiary(me, spring, "Cherry trees", false);
        // the app's book cache outlives a test (Robolectric keeps static state): a load while logged
        // out empties it, so the books it holds are this server's once its answer has come
        DiaryBookManager.getInstance().refreshDiaryBooks();
        // login comes only after the cache refresh, so that refresh is the logged-out load that
        // empties the cache.
        Start.loginAs(server, me);
    }

    @After
    public void stopServer() {
        server.stop();
        // logging out here makes the next test's refresh in startServer a logged-out load again.
        UserManager.getInstance().logout();
    }

    @Test
    public void aNewBookIsSavedWithItsNameAndCoverAndComesBackOnTheShelf() {
        // built with no EXTRA_DIARY_BOOK_MODEL, so the screen makes a new book rather than editing
        // one.
        DiaryBookSettingActivity setting = Robolectric.buildActivity(DiaryBookSettingActivity.class).setup().get();
        RecyclerView covers = setting.findViewById(R.id.rv_cover);
        // the covers come from the server; more than two must be loaded before the third row
        // (position 2) can be tapped.
        Start.waitUntil(() -> covers.getAdapter().getItemCount() > 2, 5000);

        ((EditText) setting.findViewById(R.id.et_book_name)).setText("Garden");
        clickItem(covers, 2);
        setting.findViewById(R.id.tv_confirm).performClick();

        // the saved book reaches the cache asynchronously, so it is polled for up to 5000 ms.
        Start.waitUntil(() -> book("Garden") != null, 5000);
        assertEquals(102, book("Garden").getDiaryBookCoverFileId());
        // a successful save closes the setting screen.
        assertTrue(setting.isFinishing());
    }

    @Test
    public void anEmptyNameShowsTheCodesMessageAndSavesNothing() {
        DiaryBookSettingActivity setting = Robolectric.buildActivity(DiaryBookSettingActivity.class).setup().get();
        // settle lets the screen's start-up work finish, so the click below meets a ready screen
        // with its name field still empty.
        Start.settle();

        setting.findViewById(R.id.tv_confirm).performClick();

        // the toast text is the app's own message for an empty name.
        assertEquals("日记本名称不能为空", ShadowToast.getTextOfLatestToast());
        // the screen stays open, so nothing was saved.
        assertFalse(setting.isFinishing());
    }

    @Test
    public void theMusicPickedForABookIsWhatTheServerThenHolds() {
        // the shelf is loaded first so book("Spring") returns a model to pass in the intent.
        loadShelf();
        // passing the cached model opens the setting screen on that existing book.
        Intent editBook = new Intent(RuntimeEnvironment.getApplication(), DiaryBookSettingActivity.class)
                .putExtra("EXTRA_DIARY_BOOK_MODEL", book("Spring"));
        DiaryBookSettingActivity setting = Robolectric.buildActivity(DiaryBookSettingActivity.class, editBook).setup().get();
        RecyclerView covers = setting.findViewById(R.id.rv_cover);
        Start.waitUntil(() -> covers.getAdapter().getItemCount() > 2, 5000);
        clickItem(covers, 1);

        // the music row starts the picker; getNextStartedActivity takes that intent off the
        // setting screen's queue.
        setting.findViewById(R.id.music_container).performClick();
        Intent pick = shadowOf(setting).getNextStartedActivity();
        BgmSelectedActivity bgm = Robolectric.buildActivity(BgmSelectedActivity.class, pick).setup().get();
        RecyclerView[] list = new RecyclerView[1];
        // a one-slot array lets the lambda hand the found list out; musicList returns null until
        // the recommended rows are bound.
        Start.waitUntil(() -> (list[0] = musicList(bgm.getWindow().getDecorView())) != null, 5000);
        clickItem(list[0], 2);
        bgm.findViewById(R.id.tv_confirm).performClick();
        // the picker's result intent is delivered to the setting screen against the same request
        // intent, as if the picker had returned.
        shadowOf(setting).receiveResult(pick, Activity.RESULT_OK, shadowOf(bgm).getResultIntent());
        setting.findViewById(R.id.tv_confirm).performClick();

        // both the screen closing and the cached book carrying the new music id are waited for,
        // since the save and the refresh finish asynchronously.
        Start.waitUntil(() -> setting.isFinishing() && book("Spring").getMusic().getMusicId() == 602, 5000);
        assertEquals("午后", book("Spring").getMusic().getMusicName());
    }

    @Test
    public void aDeletedBookLeavesTheShelfAndItsDiariesGoToTheRecycleBin() {
        // Summer and Autumn make the shelf hold three books before Spring is deleted.
        server.addDiaryBook(me, "Summer");
        server.addDiaryBook(me, "Autumn");
        loadShelf();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiaryBookSettingActivity.class)
                .putExtra("EXTRA_DIARY_BOOK_MODEL", book("Spring"));
        DiaryBookSettingActivity setting = Robolectric.buildActivity(DiaryBookSettingActivity.class, intent).setup().get();
        Start.settle();

        setting.findViewById(R.id.tv_delete_diary_book).performClick();
        // the confirm dialog's tv_save carries out the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_save).performClick();

        // Spring leaves the cache once the server has deleted it.
        Start.waitUntil(() -> book("Spring") == null, 5000);
        // a fresh recycle bin screen lists the diary that was in the deleted book.
        assertTrue(Start.texts(openRecycleBin()).contains("Cherry trees"));
    }

    @Test
    public void booksDraggedIntoANewOrderComeBackInThatOrder() {
        // the sort screen's first use (another test may have seen its guide already)
        PrefsHelper.putBoolean("PREF_DIARY_BOOK_GUIDE_SHOW", false);
        server.addDiaryBook(me, "Summer");
        // the app is booted against this server and its MainActivity is taken from the activities
        // that boot returns.
        Activity main = Start.last(Start.boot(server), MainActivity.class);
        Start.tap(main.findViewById(R.id.iv_tab_btn_mine));
        // the Mine shelf's centred book, and the settings icon that its drawing puts on its cover
        DiaryBookViewPager[] shelf = new DiaryBookViewPager[1];
        // each poll draws the window, since the settings icon rect exists only after the cover is
        // drawn; the condition needs both books cached, the pager found and its current page
        // tagged with its position.
        assertTrue(Start.waitUntil(() -> {
            Start.drawn(main);
            return DiaryBookManager.getInstance().getDiaryBooks().size() == 2 && book("Summer") != null
                    && (shelf[0] = Start.find(main.getWindow().getDecorView(), DiaryBookViewPager.class)) != null
                    && shelf[0].findViewWithTag(shelf[0].getCurrentItem()) instanceof DiaryBookView
                    && ((DiaryBookView) shelf[0].findViewWithTag(shelf[0].getCurrentItem())).getSettingIconRectF() != null;
        }, 5000));
        DiaryBookView book = (DiaryBookView) shelf[0].findViewWithTag(shelf[0].getCurrentItem());
        // the tap lands at the centre of the settings icon, in the book view's own coordinates.
        Start.tap(book, book.getSettingIconRectF().centerX(), book.getSettingIconRectF().centerY());
        Intent next = Start.waitForNextStarted();
        // tapping the icon must start the setting screen, which is then built from that same
        // intent.
        assertEquals(DiaryBookSettingActivity.class.getName(), next.getComponent().getClassName());
        DiaryBookSettingActivity setting = Robolectric.buildActivity(DiaryBookSettingActivity.class, next).setup().get();
        // the sort button starts DiaryBookEditActivity, built from the intent it queued.
        Start.tap(setting.findViewById(R.id.tv_sort));
        DiaryBookEditActivity sort = Robolectric.buildActivity(DiaryBookEditActivity.class,
                shadowOf(setting).getNextStartedActivity()).setup().get();
        RecyclerView[] books = new RecyclerView[1];
        // waits for the sort list to hold both books and for the first-use guide to have been
        // added.
        assertTrue(Start.waitUntil(() -> (books[0] = Start.find(sort.getWindow().getDecorView(), RecyclerView.class)) != null
                && books[0].getAdapter().getItemCount() >= 2 && sort.findViewById(R.id.guide_item_container) != null, 5000));
        // the first-use guide lifts a copy of the second book above its dimmed page: its title shows whole
        ViewGroup guide = sort.findViewById(R.id.guide_item_container);
        // the lifted copy is the guide container's last child.
        TextView title = guide.getChildAt(guide.getChildCount() - 1).findViewById(R.id.tv_diary_book_name);
        Rect shown = new Rect();
        // the visible rect equals the title's full height only when no part of it is clipped.
        assertTrue(title.getGlobalVisibleRect(shown) && shown.height() == title.getHeight());
        assertEquals(Start.texts(sort), "Summer", title.getText().toString());
        Start.tap(sort.findViewById(R.id.fakeView));

        // moves row 0 (Spring) over row 1 (Summer), so Summer becomes first.
        drag(books[0], 0, 1);
        // tv_right sends the new order to the server.
        Start.tap(sort.findViewById(R.id.tv_right));

        // the cache is polled until its first book is Summer; Spring must then be second.
        Start.waitUntil(() -> "Summer".equals(DiaryBookManager.getInstance().getDiaryBooks().get(0).getDiaryBookTitle()), 5000);
        assertEquals("Spring", DiaryBookManager.getInstance().getDiaryBooks().get(1).getDiaryBookTitle());
    }

    @Test
    public void aBookOpensOnItsDiariesAndADiaryMovesIntoAnotherBook() {
        // Summer's id is kept to open that book after the diary moves into it.
        long summer = server.addDiaryBook(me, "Summer");
        loadShelf();

        DiaryBookActivity book = openBook();
        assertTrue(Start.texts(book), Start.texts(book).contains("Spring"));
        assertTrue(Start.texts(book), Start.texts(book).contains("Cherry trees"));

        Start.tap(book.findViewById(R.id.iv_info));
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView books = popup.findViewById(R.id.rv_diary_book_list);
        // only rows the list has laid out are searched; the row whose texts include Summer is
        // tapped.
        for (int i = 0; i < books.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            Start.collectTexts(books.getChildAt(i), texts);
            if (texts.contains("Summer")) {
                Start.tap(books.getChildAt(i));
            }
        }
        // the picked book shows its mark
        ImageView mark = Start.row(Start.showing(books, "Summer")).findViewById(R.id.iv_check);
        // the mark counts as shown only if it is visible and has a drawable with non-empty bounds.
        assertTrue(mark.isShown() && mark.getDrawable() != null && !mark.getDrawable().getBounds().isEmpty());
        Start.tap(popup.findViewById(R.id.tv_save));
        // the move is done once the app shows its save-success toast.
        Start.waitUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()), 5000);

        // opening Summer by id shows the moved diary there.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiaryBookActivity.class)
                .putExtra("EXTRA_DIARY_BOOK_ID", summer);
        DiaryBookActivity other = Robolectric.buildActivity(DiaryBookActivity.class, intent).setup().get();
        Start.waitUntil(() -> Start.texts(other).contains("Cherry trees"), 5000);
        assertTrue(Start.texts(other), Start.texts(other).contains("Cherry trees"));
    }

    @Test
    public void deletedDiariesWaitInTheRecycleBinUntilRestored() {
        // the shelf is loaded so book("Spring") is not null in the intent below.
        loadShelf();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeleteDiaryActivity.class)
                .putExtra("EXTRA_DIARY_BOOK_MODEL", book("Spring"));
        DeleteDiaryActivity delete = Robolectric.buildActivity(DeleteDiaryActivity.class, intent).setup().get();
        RecyclerView[] diaries = new RecyclerView[1];
        // waits until the deletion list exists and shows the book's diary.
        Start.waitUntil(() -> (diaries[0] = Start.find(delete.getWindow().getDecorView(), RecyclerView.class)) != null
                && Start.texts(delete).contains("Cherry trees"), 5000);
        // laying out the window binds the rows, so findViewById on the list reaches the first
        // row's check box, Spring's only diary.
        layOut(delete.getWindow().getDecorView());
        diaries[0].findViewById(R.id.iv_check).performClick();
        // tv_confirm deletes the checked diaries; the success toast marks the server's answer.
        delete.findViewById(R.id.tv_confirm).performClick();
        Start.waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()), 5000);

        RecycleBinActivity bin = openRecycleBin();
        assertTrue(Start.texts(bin), Start.texts(bin).contains("Cherry trees"));
        // selects the bin's first row, the only deleted diary, before tapping recover.
        clickItem(bin.findViewById(R.id.rv_diary), 0);
        bin.findViewById(R.id.tv_recover).performClick();
        Start.waitUntil(() -> "已恢复".equals(ShadowToast.getTextOfLatestToast()), 5000);

        // openBook waits for the diary in Spring again, and the bin built afterwards no longer
        // lists it.
        assertTrue(Start.texts(openBook()).contains("Cherry trees"));
        assertFalse(Start.texts(openRecycleBin()).contains("Cherry trees"));
    }

    @Test
    public void someoneElsesBookTakesALikeAndACommentAndOpensOnItsPublicDiaries() {
        // a second user owns the book; the logged-in user is still the one from startServer.
        long other = server.addUser("13800000003", "secret", "Mo");
        long sea = server.addDiaryBook(other, "Sea");
        server.addDiary(other, sea, "Harbour", false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiaryBookDetailActivity.class)
                .putExtra("EXTRA_DIARY_BOOK_ID", sea);
        // the detail screen is opened by the book's id alone.
        DiaryBookDetailActivity detail = Robolectric.buildActivity(DiaryBookDetailActivity.class, intent).setup().get();
        Start.waitUntil(() -> Start.texts(detail).contains("Sea"), 5000);
        // the book's like state comes after its title: a like tapped before it is undone by it
        Start.settle();
        // the bars lie over the list: the book's row begins where the title bar ends
        View title = detail.findViewById(R.id.title_bar);
        int[] bar = new int[2];
        int[] row = new int[2];
        title.getLocationOnScreen(bar);
        ((View) detail.findViewById(R.id.diary_book_view).getParent()).getLocationOnScreen(row);
        // the row's top on screen equals the bar's top plus its height.
        assertEquals(bar[1] + title.getHeight(), row[1]);

        BadgeImageView like = detail.findViewById(R.id.iv_like);
        Start.tap(like);
        // the like is confirmed when the icon turns selected, and its badge then counts this one
        // like.
        Start.waitUntil(like::isSelected, 5000);
        assertEquals(1, like.getBadgeNumber());

        Start.tap(detail.findViewById(R.id.iv_comment));
        // settle lets the comment dialog show before its input is filled.
        Start.settle();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_comment_input)).setText("Lovely sea");
        Start.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_send));
        // the comments come below the book's tall header: the list is scrolled down to them, as a user scrolls it
        RecyclerView list = detail.findViewById(R.id.rv_diary_book_detail);
        Start.waitUntil(() -> {
            // each poll scrolls to the last row so the newest comment is bound and its text can be
            // found.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return Start.texts(detail).contains("Lovely sea");
        }, 5000);
        assertTrue(Start.texts(detail), Start.texts(detail).contains("Lovely sea"));

        Start.tap(detail.findViewById(R.id.iv_open));
        // iv_open starts the owner's book screen, built from that intent, which lists the public
        // diary Harbour.
        Intent open = shadowOf(detail).getNextStartedActivity();
        OthersDiaryBookActivity others = Robolectric.buildActivity(OthersDiaryBookActivity.class, open).setup().get();
        Start.waitUntil(() -> Start.texts(others).contains("Harbour"), 5000);
        assertTrue(Start.texts(others), Start.texts(others).contains("Harbour"));
    }

    @Test
    public void copyingABooksLinkPutsItOnTheClipboard() {
        loadShelf();
        DiaryBookActivity book = openBook();

        // the share button opens a popup board whose first function row copies the link.
        book.findViewById(R.id.iv_share).performClick();
        PopupWindow board = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView functions = board.getContentView().findViewById(R.id.rv_function_item);
        clickItem(functions, 0);

        ClipboardManager clipboard = (ClipboardManager) book.getSystemService(Context.CLIPBOARD_SERVICE);
        // the clipboard is filled asynchronously, so its primary clip is waited for.
        Start.waitUntil(clipboard::hasPrimaryClip, 5000);
        // the link is the server's base URL, the share path and Spring's id.
        assertEquals(server.baseUrl() + "share/diaryBook?id=" + spring,
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /**
     * refreshes the cache and waits up to 5000 ms for Spring, so tests that need its model from
     * book() can rely on it.
     */
    private void loadShelf() {
        DiaryBookManager.getInstance().refreshDiaryBooks();
        Start.waitUntil(() -> book("Spring") != null, 5000);
    }

    /**
     * opens Spring by id and waits, for up to 5000 ms, until its diary's text shows before
     * returning it.
     */
    private DiaryBookActivity openBook() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiaryBookActivity.class)
                .putExtra("EXTRA_DIARY_BOOK_ID", spring);
        DiaryBookActivity book = Robolectric.buildActivity(DiaryBookActivity.class, intent).setup().get();
        Start.waitUntil(() -> Start.texts(book).contains("Cherry trees"), 5000);
        return book;
    }

    /**
     * settle rather than a text wait: a bin with nothing to show is returned too, which lets a
     * test check that a diary is gone.
     */
    private RecycleBinActivity openRecycleBin() {
        RecycleBinActivity bin = Robolectric.buildActivity(RecycleBinActivity.class).setup().get();
        Start.settle();
        return bin;
    }

    /**
     * scans the cache in its order and returns the first book with that exact title, or null when
     * none has it.
     */
    private static DiaryBookModel book(String title) {
        for (DiaryBookModel book : DiaryBookManager.getInstance().getDiaryBooks()) {
            if (title.equals(book.getDiaryBookTitle())) {
                return book;
            }
        }
        return null;
    }

    /** The first list whose rows are music (the recommended page of the music picker). */
    private static RecyclerView musicList(View view) {
        // every RecyclerView in the window is gathered depth first; more than two rows are needed
        // because the test taps position 2.
        List<RecyclerView> lists = new ArrayList<>();
        collect(view, lists);
        for (RecyclerView list : lists) {
            if (list.getAdapter() != null && list.getAdapter().getItemCount() > 2
                    && list.findViewHolderForAdapterPosition(0) != null
                    && list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_music_name) != null) {
                return list;
            }
        }
        return null;
    }

    private static void collect(View view, List<RecyclerView> lists) {
        // a RecyclerView is added without searching its own children, so lists nested in a list
        // are not found.
        if (view instanceof RecyclerView) {
            lists.add((RecyclerView) view);
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), lists);
            }
        }
    }

    /** Moves a row as a long-press drag does: the list's ItemTouchHelper picks it up and moves it over the other. */
    public static void drag(RecyclerView list, int from, int to) {
        // the window is laid out first so the rows at from and to have view holders.
        layOut(list.getRootView());
        ItemTouchHelper helper = null;
        // the list's ItemTouchHelper is found among its item decorations; the last one found is
        // kept.
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                helper = (ItemTouchHelper) list.getItemDecorationAt(i);
            }
        }
        // the callback is read from ItemTouchHelper's private mCallback field by reflection.
        ItemTouchHelper.Callback callback = ReflectionHelpers.getField(helper, "mCallback");
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(from);
        // pick up, move over the target, then drop: onSelectedChanged with null and the idle state
        // is how ItemTouchHelper reports a release.
        callback.onSelectedChanged(row, ItemTouchHelper.ACTION_STATE_DRAG);
        callback.onMove(list, row, list.findViewHolderForAdapterPosition(to));
        callback.onSelectedChanged(null, ItemTouchHelper.ACTION_STATE_IDLE);
        Start.settle();
    }

    /** Lays the screen out, as a frame would, and taps the list's row at the position. */
    private static void clickItem(RecyclerView list, int position) {
        // the scroll comes before the layout so that the row at that position gets bound and has a
        // view holder to click.
        list.scrollToPosition(position);
        layOut(list.getRootView());
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        Start.settle();
    }

    private static void layOut(View decor) {
        // measures the view exactly 1080 by 1920 and places it at the origin, giving rows sizes
        // and positions without a drawn frame.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
    }
}
