// Stand-in under Robolectric for the camera hardware answering a capture session: still
// captures produce a JPEG for the app's ImageReader (with the request's GPS location in its EXIF)
// and complete their callbacks.
package host.camera;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.location.Location;
import android.hardware.camera2.params.Face;
import android.media.ImageReader;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import androidx.exifinterface.media.ExifInterface;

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
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * A capture session that plays the camera: each capture() starts, writes a JPEG of the reader's
 * size into every JPEG ImageReader it targets, and completes with a result (focus locked,
 * exposure converged; a focus trigger's own frame still scans, and the lens locks on the preview's
 * next frame, as on a phone). Repeating requests are kept so that a test can read what the preview
 * asks; previewFrame() streams one frame into the preview's surfaces and hands the preview its
 * result (its focus locked after a touch focus, else focused by itself), with the faces the
 * camera sees when the preview asks for face detection.
 */
@Implements(className = "android.hardware.camera2.impl.CameraCaptureSessionImpl", isInAndroidSdk = false)
public class DeviceCaptureSessionShadow extends ShadowCameraCaptureSessionImpl {

    /** Every capture request, in order. */
    public static final List<CaptureRequest> captures = new ArrayList<>();
    /** The latest repeating (preview) request. */
    public static volatile CaptureRequest repeating;
    /** The faces in front of the camera (null: none). */
    public static volatile Face[] faces;
    private static CameraCaptureSession.CaptureCallback repeatingCallback;
    private static Executor repeatingExecutor;
    private static CameraCaptureSession repeatingSession;

    /**
     * The horizon the camera sees, a dark line through the picture's centre: its angle in degrees
     * clockwise from the picture's width (the sensor's picture, before any EXIF turn); NaN: none.
     */
    public static volatile float horizon = Float.NaN;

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
        return repeat(request, callback, handler == null ? null : new HandlerExecutor(handler));
    }

    @Implementation
    @Override
    protected int setSingleRepeatingRequest(CaptureRequest request, Executor executor, CameraCaptureSession.CaptureCallback callback) {
        return repeat(request, callback, executor);
    }

    private int repeat(CaptureRequest request, CameraCaptureSession.CaptureCallback callback, Executor executor) {
        synchronized (DeviceCaptureSessionShadow.class) {
            repeating = request;
            repeatingCallback = callback;
            repeatingExecutor = executor;
            repeatingSession = self;
        }
        return 1;
    }

    /**
     * The preview shows one more frame: it reaches each surface the preview request targets (a
     * texture's frame event) and its result reaches the preview's callback, carrying the faces
     * when the preview request asks for face detection.
     */
    public static void previewFrame() {
        final CaptureRequest request;
        final CameraCaptureSession.CaptureCallback callback;
        final CameraCaptureSession session;
        Executor executor;
        synchronized (DeviceCaptureSessionShadow.class) {
            request = repeating;
            callback = repeatingCallback;
            session = repeatingSession;
            executor = repeatingExecutor;
        }
        if (request == null) {
            return;
        }
        for (Surface surface : targets(request)) {
            DeviceSurfaceTextureShadow.frameInto(surface);
        }
        if (callback == null) {
            return;
        }
        if (executor == null) {
            executor = new HandlerExecutor(new Handler(Looper.getMainLooper()));
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                TotalCaptureResult result = ShadowTotalCaptureResult.newTotalCaptureResult();
                ShadowCaptureResult shadow = Shadow.extract(result);
                Integer af = request.get(CaptureRequest.CONTROL_AF_MODE);
                shadow.set(CaptureResult.CONTROL_AF_STATE, af != null && af == CameraMetadata.CONTROL_AF_MODE_AUTO
                        ? CameraMetadata.CONTROL_AF_STATE_FOCUSED_LOCKED : CameraMetadata.CONTROL_AF_STATE_PASSIVE_FOCUSED);
                Integer detect = request.get(CaptureRequest.STATISTICS_FACE_DETECT_MODE);
                if (detect != null && detect != CameraMetadata.STATISTICS_FACE_DETECT_MODE_OFF) {
                    Face[] seen = faces;
                    shadow.set(CaptureResult.STATISTICS_FACES, seen == null ? new Face[0] : seen);
                }
                callback.onCaptureCompleted(session, request, result);
            }
        });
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
                        shadow.deliverJpeg(jpeg(request, reader.getWidth(), reader.getHeight()), timestamp);
                    }
                }
                Integer trigger = request.get(CaptureRequest.CONTROL_AF_TRIGGER);
                boolean scanning = trigger != null && trigger == CameraMetadata.CONTROL_AF_TRIGGER_START;
                if (callback != null) {
                    TotalCaptureResult result = ShadowTotalCaptureResult.newTotalCaptureResult();
                    ShadowCaptureResult shadow = Shadow.extract(result);
                    shadow.set(CaptureResult.CONTROL_AF_STATE, scanning ? CameraMetadata.CONTROL_AF_STATE_ACTIVE_SCAN
                            : CameraMetadata.CONTROL_AF_STATE_FOCUSED_LOCKED);
                    shadow.set(CaptureResult.CONTROL_AE_STATE, CameraMetadata.CONTROL_AE_STATE_CONVERGED);
                    shadow.set(CaptureResult.SENSOR_TIMESTAMP, timestamp);
                    callback.onCaptureCompleted(self, request, result);
                }
                if (scanning) {
                    // the lens moves during the trigger's frame and locks by the preview's next
                    previewFrame();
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
     * A grey JPEG of the given size, with the {@link #horizon} (drawn where the graphics draw). As a
     * phone's camera does, it keeps the sensor's pixels, encodes at the request's JPEG_QUALITY (80 when
     * it gives none) and tags the rotation the request asks for (JPEG_ORIENTATION) and the request's GPS
     * location in its EXIF.
     */
    static byte[] jpeg(CaptureRequest request, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        if (!Float.isNaN(horizon)) {
            Canvas canvas = new Canvas(bitmap);
            canvas.rotate(horizon, width / 2f, height / 2f);
            Paint dark = new Paint();
            dark.setColor(Color.BLACK);
            canvas.drawRect(-width, height / 2f - 8, 2 * width, height / 2f + 8, dark);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Byte quality = request.get(CaptureRequest.JPEG_QUALITY);
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality == null ? 80 : quality, out);
        bitmap.recycle();
        Location location = request.get(CaptureRequest.JPEG_GPS_LOCATION);
        Integer rotation = request.get(CaptureRequest.JPEG_ORIENTATION);
        if (location == null && rotation == null) {
            return out.toByteArray();
        }
        try {
            File file = File.createTempFile("capture", ".jpg");
            Files.write(file.toPath(), out.toByteArray());
            ExifInterface exif = new ExifInterface(file.getAbsolutePath());
            if (rotation != null) {
                exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(rotation == 90 ? ExifInterface.ORIENTATION_ROTATE_90
                        : rotation == 180 ? ExifInterface.ORIENTATION_ROTATE_180
                        : rotation == 270 ? ExifInterface.ORIENTATION_ROTATE_270 : ExifInterface.ORIENTATION_NORMAL));
            }
            if (location != null) {
                exif.setLatLong(location.getLatitude(), location.getLongitude());
            }
            exif.saveAttributes();
            byte[] jpeg = Files.readAllBytes(file.toPath());
            file.delete();
            return jpeg;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Resetter
    public static synchronized void reset() {
        captures.clear();
        repeating = null;
        horizon = Float.NaN;
        faces = null;
        repeatingCallback = null;
        repeatingExecutor = null;
        repeatingSession = null;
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
