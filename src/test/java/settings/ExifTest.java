/*
 * Builds a small JPEG and tags it with androidx ExifInterface, then reads it through ExifUtil and
 * ExifInfo, removes the model tag and writes the bytes out again. ExifInterface then checks that
 * orientation survived and the model did not; bytes that are no JPEG read as orientation 0.
 */
package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.os.Build;

import androidx.exifinterface.media.ExifInterface;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import app.camera.ExifUtil;
import exif.ExifInfo;

/** A saved picture keeps its orientation but drops the device model (PhotoSaver's removal). */
@RunWith(RobolectricTestRunner.class)
public class ExifTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void orientationSurvivesSaveAndModelIsRemoved() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(16, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        File captured = folder.newFile("captured.jpg");
        Files.write(captured.toPath(), out.toByteArray());
        ExifInterface camera = new ExifInterface(captured.getAbsolutePath());
        camera.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        camera.setAttribute(ExifInterface.TAG_MODEL, "Phone");
        // saveAttributes rewrites the file in place, so the bytes read next carry both tags.
        camera.saveAttributes();
        byte[] jpeg = Files.readAllBytes(captured.toPath());

        ExifInfo exif = ExifUtil.readExif(jpeg);
        // ORIENTATION_ROTATE_90 is stored as the EXIF value 6; getOrientation turns it into 90
        // degrees.
        assertEquals(90, ExifUtil.getOrientation(exif));
        // The tag is created with this device's model as its value and handed to removeTag; the
        // check on the written file shows the model is gone.
        exif.removeTag(exif.createTag(ExifInfo.TAG_MODEL, Build.MODEL));
        File saved = new File(folder.getRoot(), "saved.jpg");
        exif.writeExif(jpeg, saved.getAbsolutePath());

        ExifInterface written = new ExifInterface(saved.getAbsolutePath());
        assertEquals(ExifInterface.ORIENTATION_ROTATE_90, written.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0));
        assertNull(written.getAttribute(ExifInterface.TAG_MODEL));
        assertEquals(0, ExifUtil.getOrientation(ExifUtil.readExif(new byte[]{1, 2, 3})));
    }
}
