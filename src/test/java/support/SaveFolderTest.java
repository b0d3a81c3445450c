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
        assertTrue(StorageHelper.writeImageFile(photo.getPath(), jpeg.toByteArray(), null));
        assertTrue(new File(chosen, "notes.txt").createNewFile());
        AlbumScanner.getInstance().startScan().get();

        List<ImageEntity> all = MediaRepository.getInstance().getAllImages();
        assertEquals(1, all.size());
        assertEquals(photo.getAbsolutePath(), all.get(0).getPath());
        List<GroupEntity> groups = MediaConverter.queryGroups(RuntimeEnvironment.getApplication());
        assertEquals(1, groups.size());
        assertEquals("Holiday", groups.get(0).getName());
        assertEquals(1, MediaConverter.toAlbum(groups.get(0)).count);
    }
}
