/*
 * Checks where StorageHelper saves photos and that saved photos reach the media library. With
 * legacy external storage, the save directory defaults to DCIM/Camera, and a path stored in
 * CameraPreferences replaces it. A JPEG written there and a text file beside it are scanned, and
 * the folder's album must hold just that one photo as its cover.
 */
package support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Environment;

import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import com.lb.library.ApplicationHolder;

import java.io.File;
import java.io.ByteArrayOutputStream;
import java.util.List;

import album.AlbumScanner;
import app.camera.CameraPreferences;
import converter.MediaConverter;
import gallerydata.MediaRepository;
import storage.StorageHelper;

/** Photos go to DCIM/Camera or the chosen folder (before scoped storage), and a scan brings them into the library. */
@RunWith(RobolectricTestRunner.class)
public class SaveFolderTest {

    @Test
    public void chosenFolderIsTheSaveDirectoryAndItsPhotosReachTheLibrary() throws Exception {
        // The application holder and the legacy storage flag are set before StorageHelper.init,
        // which is followed by the default-directory check.
        ApplicationHolder.getInstance().setApplication(RuntimeEnvironment.getApplication());
        ShadowEnvironment.setIsExternalStorageLegacy(true);
        StorageHelper.init(RuntimeEnvironment.getApplication());
        String dcimCamera = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/Camera";
        assertEquals(dcimCamera, StorageHelper.getSaveDirectory());

        File chosen = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Holiday");
        // As SelectFolderActivity stores the chosen folder.
        CameraPreferences.getInstance().setStoragePath(chosen.getAbsolutePath());
        assertEquals(chosen.getAbsolutePath(), StorageHelper.getSaveDirectory());

        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        File photo = new File(StorageHelper.getSaveDirectory(), "IMG_1.jpg");
        // Writes the encoded JPEG bytes with null as the third argument and expects success.
        assertTrue(StorageHelper.writeImageFile(photo.getPath(), jpeg.toByteArray(), null));
        // A file that is not an image sits in the same folder; the album count of 1 shows the scan
        // leaves it out.
        assertTrue(new File(chosen, "notes.txt").createNewFile());
        // get() blocks until the scan has finished, so the queries below see its result.
        AlbumScanner.getInstance().startScan().get();

        // The library is app-wide: earlier screens may have left albums in it, so only this
        // folder's album is looked at.
        List<ImageEntity> all = MediaRepository.getInstance().getAllImages();
        // The test expects the new photo to be the first image in the library.
        assertEquals(photo.getAbsolutePath(), all.get(0).getPath());
        GroupEntity holiday = null;
        for (GroupEntity group : MediaConverter.queryGroups(RuntimeEnvironment.getApplication())) {
            if (chosen.getAbsolutePath().equals(group.getPath())) {
                holiday = group;
            }
        }
        // If no album matched the folder, holiday is still null here and the test fails on the
        // call.
        assertEquals("Holiday", holiday.getName());
        assertEquals(1, MediaConverter.toAlbum(holiday).count);
        assertEquals(photo.getAbsolutePath(), holiday.getCoverPath());
    }
}
