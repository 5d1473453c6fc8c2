package com.elrebex.diary.photos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;

import com.elrebex.diary.R;
import com.elrebex.diary.activity.PhotoCropActivity;
import com.elrebex.diary.activity.PhotoEditActivity;
import com.elrebex.diary.server.ApiServer;
import com.elrebex.diary.start.Start;
import com.elrebex.diary.user.UserManager;
import com.elrebex.diary.util.BitmapCache;
import com.elrebex.m_model.serializeModel.PhotoModel;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The editor's photo screens: crop to a shape from the server, then the filter screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotosTest {

    private ApiServer server;
    private long user;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
        user = server.addUser("13800000001", "secret", "Mia");
        Start.loginAs(server, user);
    }

    @After
    public void stopServer() {
        server.stop();
        UserManager.getInstance().logout();
    }

    @Test
    public void aPhotoCroppedToAShapeFromTheServerGoesToTheFilterScreen() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoCropActivity.class)
                .putExtra("EXTRA_PHOTO_PATH", photo())
                .putExtra("EXTRA_SELECT_MODE", "EXTRA_SELECT_SHAPE_TAB");
        PhotoCropActivity crop = Robolectric.buildActivity(PhotoCropActivity.class, intent).setup().get();
        RecyclerView shapes = Start.find(crop.findViewById(R.id.fl_select_container), RecyclerView.class);
        // the "no shape" entry and the catalogue's three shapes
        assertTrue(Start.waitUntil(() -> shapes.getAdapter().getItemCount() == 4 && shapes.getChildCount() == 4, 10000));
        shapes.getChildAt(1).performClick();
        Start.settle();
        Start.show(crop, "PhotoCropActivity");
        crop.findViewById(R.id.tv_next).performClick();
        Intent edit = Start.waitForNextStarted();

        assertNotNull(edit);
        assertEquals(PhotoEditActivity.class.getName(), edit.getComponent().getClassName());
        PhotoModel model = (PhotoModel) edit.getSerializableExtra("EXTRA_PHOTO_MODEL");
        assertEquals("shape", model.getClipType());
        assertEquals(601, model.getSvgShape().getShapeId());
        assertNotNull(BitmapCache.getInstance().getBitmap(edit.getStringExtra("EXTRA_CROP_IMAGE_ID")));
    }

    /** A 120x90 photo: a white border round a red square. */
    private static String photo() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        for (int x = 40; x < 80; x++) {
            for (int y = 25; y < 65; y++) {
                bitmap.setPixel(x, y, Color.RED);
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }
}
