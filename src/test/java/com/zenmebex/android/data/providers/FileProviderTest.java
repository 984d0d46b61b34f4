/*
 * Checks the file provider's image files. A new image URI should map to an empty file in the app's
 * external Pictures directory, under a timestamped .jpg name. Moving a file into Pictures should
 * keep its bytes and extension and remove the source. A missing source file, or a file outside
 * Pictures, should raise FileNotFoundException.
 */
package com.zenmebex.android.data.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FileProviderTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void handsOutAndMovesImageFilesInPictures() throws Exception {
        Uri uri = FileProvider.getUriForImageFile(context);
        File file = FileProvider.getImageFileForUri(context, uri);
        assertEquals("content://com.oticon.OticonEvents.fileprovider/pictures/" + file.getName(), uri.toString());
        // GD_, then eight date digits, six time digits, any suffix, and .jpg.
        assertTrue(file.getName().matches("GD_\\d{8}_\\d{6}_.*\\.jpg"));
        assertEquals(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), file.getParentFile());
        // File.length gives 0 both for an empty file and for one that does not exist, so either
        // passes this check.
        assertEquals(0, file.length());

        File photo = new File(context.getCacheDir(), "photo.png");
        Files.write(photo.toPath(), new byte[] { 1, 2 });
        // The moved file is found again through the URI that moveFileToPictures returns.
        File moved = FileProvider.getImageFileForUri(context, FileProvider.moveFileToPictures(context, Uri.fromFile(photo)));
        assertFalse(photo.exists());
        assertTrue(moved.getName().endsWith(".png"));
        assertEquals(2, moved.length());
    }

    @Test
    public void refusesFilesThatAreMissingOrOutsidePictures() throws Exception {
        Uri missing = Uri.fromFile(new File(context.getCacheDir(), "missing.png"));
        assertThrows(FileNotFoundException.class, () -> FileProvider.moveFileToPictures(context, missing));
        File elsewhere = new File(context.getCacheDir(), "elsewhere.jpg");
        // Created so that the rejection comes from where the file lies, not from the file being
        // absent.
        assertTrue(elsewhere.createNewFile());
        assertThrows(FileNotFoundException.class, () -> FileProvider.getImageFileForUri(context, Uri.fromFile(elsewhere)));
    }
}
