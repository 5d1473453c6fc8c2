/*
 * Checks the app's start path against a fresh ApiServer and seeded author for each test. It covers
 * boot reaching MainActivity with the server's diaries, declining the agreement, an app password
 * sending the splash to the lock screen, the mine tab listing the server's books, and the lock
 * coming back after time spent in the background. After each test the user is logged out and the
 * app password cleared, so neither carries into the next test.
 */
package com.elrebex.diary.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.elrebex.diary.ActivityTracker;
import com.elrebex.diary.R;
import com.elrebex.diary.activity.MainActivity;
import com.elrebex.diary.activity.PasswordVerifyActivity;
import com.elrebex.diary.activity.SplashActivity;
import com.elrebex.diary.g.PrefsHelper;
import com.elrebex.diary.server.ApiServer;
import com.elrebex.diary.ui.diarybook.DiaryBookViewPager;
import com.elrebex.diary.user.UserManager;
import com.elrebex.diary.util.PasswordUtil;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private ApiServer server;
    private long author;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
        author = server.addUser("13800000001", "secret", "Mia");
    }

    @After
    public void stopServer() {
        server.stop();
        UserManager.getInstance().logout();
        PasswordUtil.clearPassword();
    }

    @Test
    public void theStartReachesMainActivityWhoseFeedShowsTheServersDiaries() {
        long book = server.addDiaryBook(author, "Spring");
        server.addDiary(author, book, "First page", true);

        Activity main = Start.last(Start.boot(server), MainActivity.class);
        // The feed loads asynchronously; the wait is followed by an assert so that a failure
        // prints the texts.
        Start.waitUntil(() -> Start.texts(main).contains("First page"), 10000);

        assertTrue(Start.texts(main), Start.texts(main).contains("First page"));
    }

    @Test
    public void decliningTheAgreementClosesTheApp() {
        // Set to true before the splash is built, so the latest dialog taken below is expected to
        // be the agreement.
        PrefsHelper.putBoolean("PREF_NEED_USER_AGREEMENT_POPUPWINDOW", true);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Start.settle();
        Dialog agreement = ShadowDialog.getLatestDialog();

        agreement.findViewById(R.id.btn_disagree).performClick();
        Start.settle();

        assertTrue(splash.isFinishing());
        // Declining must close the splash without starting any other activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // the back key closes the agreement without agreeing, too
        Activity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Start.settle();
        // The back press goes to the dialog itself, not to the activity.
        ShadowDialog.getLatestDialog().onBackPressed();
        Start.settle();

        assertTrue(again.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void withAnAppPasswordTheSplashOpensTheLock() {
        // Saved before boot, so the splash finds the password in place as it decides where to go.
        PasswordUtil.savePassword("1234");

        List<Activity> started = Start.boot(server);

        assertTrue(started.toString(), Start.last(started, PasswordVerifyActivity.class) != null);
    }

    @Test
    public void theMineTabOfALoggedInUserListsTheBooksTheServerHolds() {
        server.addDiaryBook(author, "Travel notes");
        Start.loginAs(server, author);
        Activity main = Start.last(Start.boot(server), MainActivity.class);

        main.findViewById(R.id.iv_tab_btn_mine).performClick();

        // The shelf draws its books' titles itself; they are the pager's books.
        List<DiaryBookModel> books = new ArrayList<>();
        // The pager is looked up again and its private diaryBooks list copied on every step. The
        // copy is cleared first, so a step never keeps entries from an earlier read.
        Start.waitUntil(() -> {
            DiaryBookViewPager shelf = Start.find(main.getWindow().getDecorView(), DiaryBookViewPager.class);
            books.clear();
            if (shelf != null) {
                books.addAll(ReflectionHelpers.<List<DiaryBookModel>>getField(shelf, "diaryBooks"));
            }
            return !books.isEmpty() && "Travel notes".equals(books.get(books.size() - 1).getDiaryBookTitle());
        }, 10000);
        // Asserted after the wait so a failure names the title actually found.
        assertEquals("Travel notes", books.get(books.size() - 1).getDiaryBookTitle());
    }

    @Test
    public void comingBackAfterMoreThanThreeMinutesInTheBackgroundReopensTheLock() {
        PasswordUtil.savePassword("1234");
        PrefsHelper.putBoolean("PREF_NEED_USER_AGREEMENT_POPUPWINDOW", false);
        // the main screen's requests go to this test's server, not to an earlier test's stopped one,
        // whose refusals would reach the main looper after this test ends
        Start.pointAt(server);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Start.settle();
        // The empty loop drains every queued start intent, so the check below sees only what the
        // restart starts.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }

        // Pausing and then stopping puts the main screen in the background, where the tracker
        // records stoppedAt.
        main.pause().stop();
        // The tracker reads the wall clock: its stop time is put four minutes back.
        List<Object> callbacks = ReflectionHelpers.getField(RuntimeEnvironment.getApplication(), "mActivityLifecycleCallbacks");
        for (Object callback : callbacks) {
            if (callback instanceof ActivityTracker) {
                // 4 × 60 × 1000 = 240000 ms, more than the three minutes the test name gives.
                ReflectionHelpers.setField(callback, "stoppedAt", System.currentTimeMillis() - 4 * 60 * 1000);
            }
        }
        main.start();

        String next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
        // Either the lock screen or the splash counts as the lock having come back.
        assertTrue(next, next.equals(PasswordVerifyActivity.class.getName()) || next.equals(SplashActivity.class.getName()));
    }
}
