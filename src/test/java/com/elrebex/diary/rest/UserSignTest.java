/*
 * Opens the daily sign screen with no extras, lets it load its recommended diary from ApiServer,
 * and checks that its "use" button starts the editor. Setup logs in one user, while the diary
 * belongs to a second user. That diary's record on the server is given a stored JSON page before
 * the screen is built.
 */
package com.elrebex.diary.rest;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.elrebex.diary.R;
import com.elrebex.diary.activity.DiaryActivity;
import com.elrebex.diary.activity.UserSignActivity;
import com.elrebex.diary.server.ApiServer;
import com.elrebex.diary.start.Start;
import com.elrebex.diary.user.UserManager;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The daily sign diary: the day's recommended diary is used as the start of a new page. */
@RunWith(RobolectricTestRunner.class)
public class UserSignTest {

    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
        long me = server.addUser("13800000004", "secret", "Qi");
        Start.loginAs(server, me);
    }

    @After
    public void stopServer() {
        server.stop();
        UserManager.getInstance().logout();
    }

    @Test
    public void theDaysSignDiaryOpensInTheEditor() {
        long author = server.addUser("13800000005", "secret", "Lan");
        long id = server.addDiary(author, server.addDiaryBook(author, "Daily"), "Morning", true);
        String path = ReflectionHelpers.callInstanceMethod(server, "storeFile",
                ClassParameter.from(byte[].class, "{\"data\":{\"wallpaper\":{\"mode\":\"color\"}}}".getBytes(StandardCharsets.UTF_8)),
                ClassParameter.from(String.class, "json"));
        // The server's diary records are reached by reflection through its diaries map, keyed by
        // diary id. The stored path goes straight into the record's jsonUrl, whereas the detail
        // test passes an address made by url.
        Object diary = ReflectionHelpers.<Map<Long, Object>>getField(server, "diaries").get(id);
        ReflectionHelpers.setField(diary, "jsonUrl", path);
        UserSignActivity sign = Robolectric.buildActivity(UserSignActivity.class).setup().get();
        // Waiting for mDiary lets the screen's load finish before the tap, because "use" needs a
        // diary to copy.
        Start.waitUntil(() -> ReflectionHelpers.getField(sign, "mDiary") != null, 5000);

        sign.findViewById(R.id.ib_use).performClick();
        Intent edit = Start.waitForNextStarted();

        assertEquals(DiaryActivity.class.getName(), edit.getComponent().getClassName());
    }
}
