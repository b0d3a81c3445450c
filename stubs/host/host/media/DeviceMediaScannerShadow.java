// Host stand-in (test class path only) for android.media.MediaScannerConnection: the phone's media
// scanner adds each scanned picture or video to MediaStore (a MediaStoreProvider installed for the
// test) and answers with its content URI. Register with @Config(shadows = DeviceMediaScannerShadow.class).
package host.media;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;

@Implements(MediaScannerConnection.class)
public class DeviceMediaScannerShadow extends ShadowMediaScannerConnection {

    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
            MediaScannerConnection.OnScanCompletedListener callback) {
        ShadowMediaScannerConnection.scanFile(context, paths, mimeTypes, null);
        if (paths == null) {
            return;
        }
        for (String path : paths) {
            File file = new File(path);
            Uri uri = null;
            if (file.isFile()) {
                String name = path.toLowerCase();
                uri = name.endsWith(".mp4") || name.endsWith(".3gp")
                        ? MediaStoreProvider.addVideo(context.getContentResolver(), file, file.lastModified())
                        : MediaStoreProvider.addImage(context.getContentResolver(), file, file.lastModified());
            }
            if (callback != null) {
                callback.onScanCompleted(path, uri);
            }
        }
    }
}
