package components;

import android.content.Context;
import android.os.Environment;

import album.AlbumManager;
import album.AlbumPathHelper;

/**
 * Start-up of the gallery components: the device's camera folder (DCIM/Camera) becomes a known
 * album, so the scanner and the editor's picker cover it even before the app saves there.
 */
public final class ComponentInitializer {
    private ComponentInitializer() {
    }

    public static void init(Context context) {
        String cameraFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                .getAbsolutePath() + "/Camera";
        AlbumManager.getInstance().addFolder(AlbumPathHelper.getAlbumPath(cameraFolder), false);
    }
}
