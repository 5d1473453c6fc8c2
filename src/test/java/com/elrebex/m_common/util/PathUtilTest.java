package com.elrebex.m_common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.elrebex.m_common.BaseApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = PathUtilTest.App.class)
public class PathUtilTest {

    /** The app's own Application is not in the build yet; this one is its base class. */
    public static class App extends BaseApplication {
    }

    @Test
    public void initDirectoriesMakesTheMaterialTreeUnderTheRoot() {
        PathUtil.initDirectories(RuntimeEnvironment.getApplication());

        String root = PathUtil.getRootDir();
        assertTrue(root.endsWith("/"));
        assertTrue(new File(root + ".nomedia").isFile());
        assertTrue(new File(PathUtil.getStickyDir()).isDirectory());
        assertEquals(root + "Material/", PathUtil.getMaterialDir());
        assertTrue(PathUtil.getStickyDir().startsWith(PathUtil.getMaterialDir()));
    }
}
