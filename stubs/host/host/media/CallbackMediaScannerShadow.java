// Host stand-in (test class path only) for android.media.MediaScannerConnection: Robolectric's
// shadow records the scanned paths but never answers; this one also answers each path, from
// another thread as the platform's scanner does, with a MediaStore-style content URI.
// Register it with @Config(shadows = CallbackMediaScannerShadow.class).
package host.media;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.util.concurrent.atomic.AtomicLong;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaScannerConnection;

@Implements(MediaScannerConnection.class)
public class CallbackMediaScannerShadow extends ShadowMediaScannerConnection {
  private static final AtomicLong nextId = new AtomicLong(1);

  @Implementation
  protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
      MediaScannerConnection.OnScanCompletedListener callback) {
    ShadowMediaScannerConnection.scanFile(context, paths, mimeTypes, null);
    if (callback == null || paths == null) {
      return;
    }
    Thread answer = new Thread(() -> {
      for (String path : paths) {
        callback.onScanCompleted(path,
            Uri.parse("content://media/external/video/media/" + nextId.getAndIncrement()));
      }
    }, "media-scanner");
    answer.start();
  }
}
