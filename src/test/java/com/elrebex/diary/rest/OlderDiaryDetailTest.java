/*
 * Opens the older diary detail screen for a diary that the test stored on ApiServer itself, taps
 * its "use" button, and checks that the editor starts with the diary's page copied to a local
 * file. Setup gives each test a fresh server and a logged-in user. Teardown stops the server and
 * logs out, so the UserManager singleton starts empty in the next test.
 */
package com.elrebex.diary.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.elrebex.diary.R;
import com.elrebex.diary.activity.DiaryActivity;
import com.elrebex.diary.activity.DiaryDetailActivity;
import com.elrebex.diary.server.ApiServer;
import com.elrebex.diary.start.Start;
import com.elrebex.diary.user.UserManager;
import com.elrebex.m_model.model.DiaryModel;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The older diary detail: "use" copies the diary's page into the editor. */
@RunWith(RobolectricTestRunner.class)
public class OlderDiaryDetailTest {

    private ApiServer server;
    private long me;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
        me = server.addUser("13800000003", "secret", "Yu");
        Start.loginAs(server, me);
    }

    @After
    public void stopServer() {
        server.stop();
        UserManager.getInstance().logout();
    }

    @Test
    public void useCopiesTheDiaryIntoTheEditor() {
        long book = server.addDiaryBook(me, "Summer");
        long id = server.addDiary(me, book, "Sea", false);
        // storeFile is private to ApiServer, so the test calls it by reflection. It keeps the JSON
        // page body under the "json" extension and returns a path, and url turns that path into
        // the address the detail screen downloads from.
        String path = ReflectionHelpers.callInstanceMethod(server, "storeFile",
                ClassParameter.from(byte[].class, "{\"data\":{\"wallpaper\":{\"mode\":\"color\"}}}".getBytes(StandardCharsets.UTF_8)),
                ClassParameter.from(String.class, "json"));
        // The diary model is built by hand because the detail screen takes it whole from the
        // intent extra. Its id, title and uuid only need to match the server's record; an id of 7
        // gives the uuid "sea-7". The empty image list leaves the page JSON as the one thing to
        // copy.
        DiaryModel diary = new DiaryModel();
        diary.setDiaryId(id);
        diary.setDiaryTitle("Sea");
        diary.setDiaryUuid("sea-" + id);
        diary.setType(DiaryModel.TYPE_RATIO_16_9);
        diary.setImgUrlList(Collections.<String>emptyList());
        diary.setJsonUrl(ReflectionHelpers.<String>callInstanceMethod(server, "url", ClassParameter.from(String.class, path)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiaryDetailActivity.class)
                .putExtra("EXTRA_DIARY_DETAIL_MODEL", diary);
        DiaryDetailActivity detail = Robolectric.buildActivity(DiaryDetailActivity.class, intent).setup().get();
        Start.settle();

        Start.tap(detail.findViewById(R.id.ib_use));
        Intent edit = Start.waitForNextStarted();

        assertEquals(DiaryActivity.class.getName(), edit.getComponent().getClassName());
        DiaryModel copied = (DiaryModel) edit.getSerializableExtra("EXTRA_DIARY_MODEL");
        // The assertion needs a file that exists, not just a path, so the page must already be
        // written to disk when the editor starts.
        assertTrue(new File(copied.getLocalJsonPath()).exists());
    }
}
