/*
 * Checks AssetCopier's file handling in the app's files directory: copyAsset clears the
 * destination's folder before it looks for the asset, and deleteRecursively removes a folder with
 * all its contents.
 */
package com.vivo.unionsdk.connection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AssetCopierTest {

    @Test
    public void copyAssetClearsTargetFolderThenStopsAtHiddenAssetFolder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getFilesDir(), "plugin");
        new File(dir, "old/deeper").mkdirs();
        new File(dir, "old/deeper/stale.apk").createNewFile();
        File dest = new File(dir, "plugin.apk");

        // the asset folder's name is a hidden string, so the asset is not found
        assertFalse(AssetCopier.copyAsset(app, "plugin.apk", dest));
        // Only the destination name is left, at length 0, so the nested old folder and its stale
        // file were deleted before the copy gave up.
        assertArrayEquals(new String[] {"plugin.apk"}, dir.list());
        assertEquals(0, dest.length());

        // deleteRecursively also removes the empty destination file the failed copy left behind.
        AssetCopier.deleteRecursively(dir);
        assertFalse(dir.exists());
    }
}
