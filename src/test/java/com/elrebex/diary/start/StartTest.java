package com.elrebex.diary.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.elrebex.diary.R;
import com.elrebex.diary.activity.MainActivity;
import com.elrebex.diary.activity.PasswordVerifyActivity;
import com.elrebex.diary.activity.SplashActivity;
import com.elrebex.diary.g.PrefsHelper;
import com.elrebex.diary.server.ApiServer;
import com.elrebex.diary.util.PasswordUtil;

import java.time.Duration;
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
    }

    private static String texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        Start.collectTexts(activity.getWindow().getDecorView(), texts);
        return texts.toString();
    }

    @Test
    public void theStartReachesMainActivityWhoseFeedShowsTheServersDiaries() {
        long book = server.addDiaryBook(author, "Spring");
        server.addDiary(author, book, "First page", true);

        Activity main = Start.boot(server);

        assertTrue(main instanceof MainActivity);
        assertTrue(texts(main), texts(main).contains("First page"));
    }

    @Test
    public void decliningTheAgreementClosesTheApp() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog agreement = ShadowDialog.getLatestDialog();

        agreement.findViewById(R.id.btn_disagree).performClick();

        assertTrue(splash.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void withAnAppPasswordTheSplashOpensTheLock() {
        PasswordUtil.savePassword("1234");

        Activity last = Start.boot(server);

        assertTrue(last instanceof PasswordVerifyActivity);
    }

    @Test
    public void theMineTabOfALoggedInUserListsTheBooksTheServerHolds() {
        server.addDiaryBook(author, "Travel notes");
        PrefsHelper.putLong("PREF_LAST_LOGIN_USER_ID", author);
        PrefsHelper.putString("PREF_LAST_LOGIN_USER_TOKEN", server.issueToken(author));
        Activity main = Start.boot(server);

        main.findViewById(R.id.iv_tab_btn_mine).performClick();
        Start.settle();

        assertTrue(texts(main), texts(main).contains("Travel notes"));
    }

    @Test
    public void comingBackAfterMoreThanThreeMinutesInTheBackgroundReopensTheLock() {
        PasswordUtil.savePassword("1234");
        PrefsHelper.putBoolean("PREF_NEED_USER_AGREEMENT_POPUPWINDOW", false);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Start.settle();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }

        main.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        main.start();

        assertEquals(PasswordVerifyActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
