/*
 * Runs PathUtil.initDirectories against Robolectric's application and checks the tree it leaves
 * behind: a .nomedia file in the root, a Material folder directly under the root, and a sticky
 * folder that exists inside Material.
 */
package com.elrebex.m_common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


@RunWith(RobolectricTestRunner.class)
public class PathUtilTest {


    @Test
    public void initDirectoriesMakesTheMaterialTreeUnderTheRoot() {
        PathUtil.initDirectories(RuntimeEnvironment.getApplication());

        String root = PathUtil.getRootDir();
        // The trailing slash matters because the checks below build child paths by plain
        // concatenation onto the root.
        assertTrue(root.endsWith("/"));
        assertTrue(new File(root + ".nomedia").isFile());
        assertTrue(new File(PathUtil.getStickyDir()).isDirectory());
        assertEquals(root + "Material/", PathUtil.getMaterialDir());
        assertTrue(PathUtil.getStickyDir().startsWith(PathUtil.getMaterialDir()));
    }
}
