// Stand-in under Robolectric for an ImageReader fed by the camera: it receives the JPEGs the
// device stand-in (DeviceCaptureSessionShadow) takes.
package host.camera;

import android.media.Image;
import android.media.ImageReader;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowImageReader;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayDeque;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;

/** An ImageReader that a capture can find by its Surface and hand a JPEG. */
@Implements(ImageReader.class)
public class DeviceImageReaderShadow extends ShadowImageReader {

    private static final Map<Surface, ImageReader> readers = new WeakHashMap<>();

    @RealObject
    ImageReader reader;
    private final ArrayDeque<Image> queue = new ArrayDeque<>();

    /** The reader whose Surface this is, or null. */
    public static synchronized ImageReader readerOf(Surface surface) {
        return readers.get(surface);
    }

    @Implementation
    @Override
    protected Surface nativeGetSurface() {
        Surface surface = super.nativeGetSurface();
        synchronized (DeviceImageReaderShadow.class) {
            readers.put(surface, reader);
        }
        return surface;
    }

    /** Queues a JPEG of the reader's size and tells the reader's listener, on its executor. */
    public void deliverJpeg(byte[] jpeg, long timestamp) {
        synchronized (queue) {
            queue.add(new FakeJpegImage(jpeg, reader.getWidth(), reader.getHeight(), timestamp));
        }
        final ImageReader.OnImageAvailableListener listener = ReflectionHelpers.getField(reader, "mListener");
        Executor executor = ReflectionHelpers.getField(reader, "mListenerExecutor");
        if (listener == null) {
            return;
        }
        Runnable tell = new Runnable() {
            @Override
            public void run() {
                listener.onImageAvailable(reader);
            }
        };
        if (executor != null) {
            executor.execute(tell);
        } else {
            tell.run();
        }
    }

    @Implementation
    protected Image acquireNextImage() {
        synchronized (queue) {
            return queue.poll();
        }
    }

    @Implementation
    protected Image acquireLatestImage() {
        synchronized (queue) {
            Image last = null;
            while (!queue.isEmpty()) {
                if (last != null) {
                    last.close();
                }
                last = queue.poll();
            }
            return last;
        }
    }

    @Resetter
    public static synchronized void reset() {
        readers.clear();
    }
}
