// Stand-in under Robolectric for the camera hardware answering a capture session: still
// captures produce a JPEG for the app's ImageReader and complete their callbacks.
package host.camera;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.media.ImageReader;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl;
import org.robolectric.shadows.ShadowCaptureResult;
import org.robolectric.shadows.ShadowTotalCaptureResult;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * A capture session that plays the camera: each capture() starts, writes a JPEG of the reader's
 * size into every JPEG ImageReader it targets, and completes with a result (focus locked,
 * exposure converged). Repeating requests are kept so that a test can read what the preview asks.
 */
@Implements(className = "android.hardware.camera2.impl.CameraCaptureSessionImpl", isInAndroidSdk = false)
public class DeviceCaptureSessionShadow extends ShadowCameraCaptureSessionImpl {

    /** Every capture request, in order. */
    public static final List<CaptureRequest> captures = new ArrayList<>();
    /** The latest repeating (preview) request. */
    public static volatile CaptureRequest repeating;

    private static long frameNumber;

    @RealObject
    CameraCaptureSession self;

    @Implementation
    @Override
    protected int capture(CaptureRequest request, CameraCaptureSession.CaptureCallback callback, Handler handler) {
        return play(request, callback, handler == null ? null : new HandlerExecutor(handler));
    }

    @Implementation
    @Override
    protected int captureSingleRequest(CaptureRequest request, Executor executor, CameraCaptureSession.CaptureCallback callback) {
        return play(request, callback, executor);
    }

    @Implementation
    @Override
    protected int setRepeatingRequest(CaptureRequest request, CameraCaptureSession.CaptureCallback callback, Handler handler) {
        repeating = request;
        return 1;
    }

    @Implementation
    @Override
    protected int setSingleRepeatingRequest(CaptureRequest request, Executor executor, CameraCaptureSession.CaptureCallback callback) {
        repeating = request;
        return 1;
    }

    private int play(final CaptureRequest request, final CameraCaptureSession.CaptureCallback callback, Executor executor) {
        final long frame;
        synchronized (DeviceCaptureSessionShadow.class) {
            captures.add(request);
            frame = ++frameNumber;
        }
        final long timestamp = System.nanoTime();
        if (executor == null) {
            executor = new HandlerExecutor(new Handler(Looper.getMainLooper()));
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCaptureStarted(self, request, timestamp, frame);
                }
                for (Surface surface : targets(request)) {
                    ImageReader reader = DeviceImageReaderShadow.readerOf(surface);
                    if (reader != null) {
                        DeviceImageReaderShadow shadow = Shadow.extract(reader);
                        shadow.deliverJpeg(jpeg(reader.getWidth(), reader.getHeight(),
                                request.get(CaptureRequest.JPEG_ORIENTATION)), timestamp);
                    }
                }
                if (callback != null) {
                    TotalCaptureResult result = ShadowTotalCaptureResult.newTotalCaptureResult();
                    ShadowCaptureResult shadow = Shadow.extract(result);
                    shadow.set(CaptureResult.CONTROL_AF_STATE, CameraMetadata.CONTROL_AF_STATE_FOCUSED_LOCKED);
                    shadow.set(CaptureResult.CONTROL_AE_STATE, CameraMetadata.CONTROL_AE_STATE_CONVERGED);
                    shadow.set(CaptureResult.SENSOR_TIMESTAMP, timestamp);
                    callback.onCaptureCompleted(self, request, result);
                }
            }
        });
        return (int) frame;
    }

    private static Collection<Surface> targets(CaptureRequest request) {
        Collection<Surface> targets = ReflectionHelpers.callInstanceMethod(request, "getTargets");
        return targets == null ? new ArrayList<Surface>() : targets;
    }

    /**
     * A grey JPEG of the given size. As a phone's camera does, it keeps the sensor's pixels and
     * tags the rotation the request asks for (JPEG_ORIENTATION) in an EXIF block.
     */
    static byte[] jpeg(int width, int height, Integer rotation) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        bitmap.recycle();
        byte[] plain = out.toByteArray();
        if (rotation == null) {
            return plain;
        }
        int tag = rotation == 90 ? 6 : rotation == 180 ? 3 : rotation == 270 ? 8 : 1;
        // APP1 "Exif": a big-endian TIFF header and one IFD with the orientation (SHORT) alone.
        ByteBuffer exif = ByteBuffer.allocate(36);
        exif.putShort((short) 0xFFE1).putShort((short) 34).put(new byte[]{'E', 'x', 'i', 'f', 0, 0})
                .put(new byte[]{'M', 'M', 0, 42}).putInt(8).putShort((short) 1)
                .putShort((short) 0x0112).putShort((short) 3).putInt(1).putShort((short) tag).putShort((short) 0)
                .putInt(0);
        byte[] tagged = new byte[plain.length + 36];
        System.arraycopy(plain, 0, tagged, 0, 2);
        System.arraycopy(exif.array(), 0, tagged, 2, 36);
        System.arraycopy(plain, 2, tagged, 38, plain.length - 2);
        return tagged;
    }

    @Resetter
    public static synchronized void reset() {
        captures.clear();
        repeating = null;
        frameNumber = 0;
    }

    private static final class HandlerExecutor implements Executor {
        private final Handler handler;

        HandlerExecutor(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    }
}
