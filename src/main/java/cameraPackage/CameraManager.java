package cameraPackage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.Face;
import android.hardware.camera2.params.MeteringRectangle;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.location.Location;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;
import android.util.Range;
import android.util.Size;
import android.util.SizeF;
import android.view.Surface;

import app.camera.SoundPlayer;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's camera, on camera2: opens the back or the front camera, previews into the
 * SurfaceTexture the preview view hands over, takes stills through a JPEG ImageReader (turned
 * upright for the device's orientation), zooms, focuses and meters at a point (with the
 * focus-complete sound when set), sets flash, torch, exposure and the manual (pro and night)
 * values, reports faces, and records video with MediaRecorder. One instance for the app.
 * Camera callbacks arrive on the main thread; picture bytes on a background thread.
 */
public class CameraManager {

    private static final String TAG = "CameraManager";

    /** ISO steps the night and pro panels offer (those inside the camera's range). */
    public static final String[] ISO_VALUES = {"50", "100", "200", "400", "800", "1600", "3200", "6400"};
    /** Exposure times the night and pro panels offer, as DialogFactory.parseExposureTime reads them. */
    public static final String[] EXPOSURE_TIME_VALUES = {"1/8000", "1/4000", "1/2000", "1/1000", "1/500", "1/250",
            "1/125", "1/60", "1/30", "1/15", "1/8", "1/4", "1/2", "1", "2", "4", "8", "15", "30"};

    public static final String FLASH_OFF = "FLASH_VALUE_OFF";
    public static final String FLASH_AUTO = "FLASH_VALUE_AUTO";
    public static final String FLASH_ON = "FLASH_VALUE_ON";
    public static final String FLASH_TORCH = "FLASH_VALUE_TORCH";

    private static final int VIDEO_MAX_HEIGHT = 2160;
    private static final int TIME_LAPSE_MAX_HEIGHT = 1088;

    private static final CameraManager instance = new CameraManager();

    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private HandlerThread imageThread;
    private Handler imageHandler;

    private Context context;
    private android.hardware.camera2.CameraManager system;
    private final Map<String, CameraParams> paramsById = new HashMap<>();
    private final Map<String, CameraCharacteristics> characteristicsById = new HashMap<>();
    private String backCameraId;
    private String frontCameraId;
    private String cameraId;

    private CameraCallback cameraCallback;
    private CameraListener cameraListener;
    private SurfaceTexture surfaceTexture;
    private Surface previewSurface;

    private CameraDevice device;
    private CameraCaptureSession session;
    private ImageReader imageReader;
    private CaptureRequest.Builder previewBuilder;
    private int openGeneration;

    private Size previewSize;
    private Size pictureSize;
    private boolean previewSizeUpdate = true;

    private boolean opening;
    private boolean previewing;
    private boolean takingPicture;
    private boolean focusLocked;
    private boolean focusPending;
    private long lastOpenTime;

    // Capture settings, kept across sessions of one camera.
    private float zoom = 1f;
    private int exposureCompensation;
    private String flashValue = FLASH_OFF;
    private boolean videoFlash;
    private int manualIso = -1;
    private long manualExposureTime;
    private boolean manualExposure;
    private int whiteBalance = CameraMetadata.CONTROL_AWB_MODE_AUTO;
    private Float focusDistance;
    private int sceneMode = CameraMetadata.CONTROL_SCENE_MODE_DISABLED;
    private MeteringRectangle[] meteringRegions;
    private boolean meterExposure;
    private int deviceOrientation;

    private MediaRecorder recorder;
    private String videoPath;
    private boolean recording;

    private CameraManager() {
    }

    public static CameraManager getInstance() {
        return instance;
    }

    // ---- cameras and their parameters

    /**
     * Reads the device's cameras and their characteristics, and stores default picture and video
     * sizes for cameras that have none. False when the device reports no camera. Called again
     * (app start, splash, first activity) it reads them again and leaves a camera in use alone.
     */
    public synchronized boolean init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        boolean idle = device == null && !opening;
        if (idle) {
            // fresh threads for callbacks (a camera in use keeps its own)
            mainHandler = new Handler(Looper.getMainLooper());
            if (imageThread != null) {
                imageThread.quitSafely();
                imageThread = null;
                imageHandler = null;
            }
        }
        system = (android.hardware.camera2.CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        paramsById.clear();
        characteristicsById.clear();
        backCameraId = null;
        frontCameraId = null;
        try {
            for (String id : system.getCameraIdList()) {
                CameraCharacteristics c = system.getCameraCharacteristics(id);
                Integer facing = c.get(CameraCharacteristics.LENS_FACING);
                boolean front = facing != null && facing == CameraMetadata.LENS_FACING_FRONT;
                if (front ? frontCameraId != null : backCameraId != null) {
                    continue;
                }
                CameraParams params = readParams(id, front, c);
                if (params == null) {
                    continue;
                }
                characteristicsById.put(id, c);
                paramsById.put(id, params);
                if (front) {
                    frontCameraId = id;
                } else {
                    backCameraId = id;
                }
            }
        } catch (CameraAccessException | RuntimeException e) {
            Log.e(TAG, "init", e);
        }
        if (paramsById.isEmpty()) {
            return false;
        }
        CameraParams back = paramsById.get(backCameraId);
        CameraParams front = paramsById.get(frontCameraId);
        for (CameraParams p : paramsById.values()) {
            p.canSwitch = back != null && front != null;
            if (back != null) {
                p.backPictureSizes = back.pictureSizes;
                p.backVideoSizes = back.videoSizes;
                p.backTimeLapseSizes = back.timeLapseSizes;
                p.backWideRatio = hasWide(back.videoSizes);
            }
            if (front != null) {
                p.frontPictureSizes = front.pictureSizes;
                p.frontVideoSizes = front.videoSizes;
                p.frontTimeLapseSizes = front.timeLapseSizes;
                p.frontWideRatio = hasWide(front.videoSizes);
            }
        }
        CameraSettings.writeDefaults(backCameraId, frontCameraId, paramsById.values().iterator().next());
        if (idle || !paramsById.containsKey(cameraId)) {
            String stored = CameraSettings.getCameraId();
            cameraId = paramsById.containsKey(stored) ? stored : (backCameraId != null ? backCameraId : frontCameraId);
        }
        return true;
    }

    private static boolean hasWide(List<Size> sizes) {
        for (Size s : sizes) {
            if ((float) s.getWidth() / s.getHeight() == 16f / 9f) {
                return true;
            }
        }
        return false;
    }

    private static CameraParams readParams(String id, boolean front, CameraCharacteristics c) {
        StreamConfigurationMap map = c.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        if (map == null) {
            return null;
        }
        CameraParams p = new CameraParams();
        p.cameraId = id;
        p.front = front;
        p.sensorOrientation = orZero(c.get(CameraCharacteristics.SENSOR_ORIENTATION));
        p.previewSizes = sortedDescending(map.getOutputSizes(SurfaceTexture.class)).toArray(new Size[0]);
        p.pictureSizes = sortedDescending(map.getOutputSizes(ImageFormat.JPEG));
        Size[] recorderSizes = map.getOutputSizes(MediaRecorder.class);
        if (recorderSizes == null || recorderSizes.length == 0) {
            recorderSizes = p.previewSizes;
        }
        // One size per height, the widest: the video-resolution popup has a button per height.
        for (Size s : sortedDescending(recorderSizes)) {
            if (s.getHeight() <= VIDEO_MAX_HEIGHT && s.getWidth() > s.getHeight() && !hasHeight(p.videoSizes, s.getHeight())) {
                p.videoSizes.add(s);
                if (s.getHeight() <= TIME_LAPSE_MAX_HEIGHT) {
                    p.timeLapseSizes.add(s);
                }
            }
        }
        Float maxZoom = c.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
        p.maxZoom = maxZoom == null || maxZoom < 1f ? 1f : maxZoom;
        Range<Integer> ev = c.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE);
        if (ev != null) {
            p.minExposure = ev.getLower();
            p.maxExposure = ev.getUpper();
        }
        android.util.Rational step = c.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP);
        p.exposureStep = step == null ? 0f : step.floatValue();
        int[] caps = c.get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES);
        boolean manual = false;
        if (caps != null) {
            for (int cap : caps) {
                manual |= cap == CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_MANUAL_SENSOR;
            }
        }
        if (manual) {
            p.isoRange = c.get(CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE);
            p.exposureTimeRange = c.get(CameraCharacteristics.SENSOR_INFO_EXPOSURE_TIME_RANGE);
            Float minFocus = c.get(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE);
            p.minFocusDistance = minFocus == null ? 0f : minFocus;
        }
        int[] awb = c.get(CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES);
        p.awbModes = awb == null ? new int[0] : awb;
        int[] scenes = c.get(CameraCharacteristics.CONTROL_AVAILABLE_SCENE_MODES);
        p.sceneModes = scenes == null ? new int[0] : scenes;
        p.maxFaceCount = orZero(c.get(CameraCharacteristics.STATISTICS_INFO_MAX_FACE_COUNT));
        Boolean flash = c.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
        p.flashSupported = flash != null && flash;
        p.maxAfRegions = orZero(c.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF));
        p.maxAeRegions = orZero(c.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE));
        p.activeArray = c.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        if (p.activeArray == null && !p.pictureSizes.isEmpty()) {
            Size largest = p.pictureSizes.get(0);
            p.activeArray = new Rect(0, 0, largest.getWidth(), largest.getHeight());
        }
        p.physicalSize = c.get(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE);
        float[] focal = c.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS);
        p.focalLength = focal == null || focal.length == 0 ? 0f : focal[0];
        return p;
    }

    private static boolean hasHeight(List<Size> sizes, int height) {
        for (Size s : sizes) {
            if (s.getHeight() == height) {
                return true;
            }
        }
        return false;
    }

    private static int orZero(Integer value) {
        return value == null ? 0 : value;
    }

    private static ArrayList<Size> sortedDescending(Size[] sizes) {
        ArrayList<Size> list = new ArrayList<>();
        if (sizes != null) {
            list.addAll(Arrays.asList(sizes));
        }
        Collections.sort(list, new Comparator<Size>() {
            @Override
            public int compare(Size a, Size b) {
                return Long.compare((long) b.getWidth() * b.getHeight(), (long) a.getWidth() * a.getHeight());
            }
        });
        return list;
    }

    /** Parameters of the camera in use (empty before {@link #init}). */
    public synchronized CameraParams getCameraParams() {
        CameraParams params = cameraId == null ? null : paramsById.get(cameraId);
        return params != null ? params : new CameraParams();
    }

    public String getBackCameraId() {
        return backCameraId;
    }

    public String getFrontCameraId() {
        return frontCameraId;
    }

    /** The camera in use (or to be opened next by {@link #open}). */
    public synchronized String getCameraId() {
        return cameraId;
    }

    /** Chooses the camera the next {@link #open} uses; no effect on an open camera. */
    public synchronized void setCameraId(String id) {
        if (id != null && (paramsById.isEmpty() || paramsById.containsKey(id))) {
            cameraId = id;
        }
    }

    /** The camera {@link #switchCamera} goes to: the other one, or the same when there is one. */
    public synchronized String getNextCameraId() {
        if (cameraId != null && cameraId.equals(backCameraId) && frontCameraId != null) {
            return frontCameraId;
        }
        return backCameraId != null ? backCameraId : frontCameraId;
    }

    public synchronized boolean isFrontCamera() {
        return cameraId != null && cameraId.equals(frontCameraId);
    }

    /**
     * Whether the camera in use takes a flash setting: it has a flash unit, or it is the front
     * camera, whose flash is the screen lighting up.
     */
    public synchronized boolean isFlashSupported() {
        return isFrontCamera() || getCameraParams().isFlashSupported();
    }

    /** Sensor orientation of the camera in use, in degrees. */
    public int getOrientation() {
        return getCameraParams().sensorOrientation;
    }

    /** The device's turn from upright (0, 90, 180 or 270, clockwise) that stills are taken at. */
    public synchronized void setDeviceOrientation(int orientation) {
        deviceOrientation = orientation;
    }

    /**
     * The rotation that makes a still upright, as Camera2 defines JPEG_ORIENTATION: the sensor
     * orientation plus the device's turn, minus it on the front camera (its picture is mirrored).
     */
    static int jpegOrientation(CameraParams p, int deviceOrientation) {
        int turn = p.front ? -deviceOrientation : deviceOrientation;
        return (p.sensorOrientation + turn + 360) % 360;
    }

    /** Horizontal and vertical angle of view of the camera in use, in radians. */
    public PointF getViewAngles() {
        CameraParams p = getCameraParams();
        if (p.physicalSize == null || p.focalLength <= 0f) {
            return new PointF((float) Math.toRadians(60), (float) Math.toRadians(45));
        }
        SizeF s = p.physicalSize;
        float h = (float) (2 * Math.atan(s.getWidth() / (2 * p.focalLength)));
        float v = (float) (2 * Math.atan(s.getHeight() / (2 * p.focalLength)));
        return new PointF(h, v);
    }

    public void setCameraCallback(CameraCallback callback) {
        cameraCallback = callback;
    }

    // ---- open, preview, close

    /**
     * Opens the camera in use and, when {@code texture} is given, previews into it. The listener
     * hears {@link CameraListener#onCameraOpened} once the preview runs (or, without a texture,
     * once the camera is open), and again after each switch.
     */
    public synchronized void open(SurfaceTexture texture, CameraListener listener) {
        if (texture != null) {
            surfaceTexture = texture;
        }
        cameraListener = listener;
        if (device != null) {
            startSession();
            return;
        }
        openDevice();
    }

    @SuppressLint("MissingPermission")
    private void openDevice() {
        if (system == null || cameraId == null || opening) {
            return;
        }
        opening = true;
        final int generation = ++openGeneration;
        final String id = cameraId;
        CameraSettings.setCameraId(id);
        resetCaptureSettings();
        try {
            system.openCamera(id, new CameraDevice.StateCallback() {
                @Override
                public void onOpened(CameraDevice camera) {
                    synchronized (CameraManager.this) {
                        if (generation != openGeneration) {
                            camera.close();
                            return;
                        }
                        opening = false;
                        device = camera;
                        lastOpenTime = System.currentTimeMillis();
                        previewSizeUpdate = true;
                        if (surfaceTexture == null) {
                            notifyOpened();
                            return;
                        }
                        startSession();
                    }
                }

                @Override
                public void onDisconnected(CameraDevice camera) {
                    camera.close();
                    synchronized (CameraManager.this) {
                        if (device == camera) {
                            releaseDevice();
                        } else if (device == null && generation == openGeneration) {
                            opening = false;
                        }
                    }
                }

                @Override
                public void onError(CameraDevice camera, int error) {
                    Log.e(TAG, "camera " + id + " error " + error);
                    onDisconnected(camera);
                }
            }, mainHandler);
        } catch (CameraAccessException | RuntimeException e) {
            Log.e(TAG, "open " + id, e);
            opening = false;
        }
    }

    private void resetCaptureSettings() {
        zoom = 1f;
        exposureCompensation = 0;
        focusLocked = false;
        meteringRegions = null;
        CameraParams params = paramsById.get(cameraId);
        Size stored = CameraSettings.getPhotoSize(cameraId);
        pictureSize = stored != null ? stored : (params == null ? null
                : PreviewSizeUtil.getOptimalSize(params.pictureSizes, 4 / 3f, CameraParams.DEFAULT_PICTURE_LIMIT));
        if (params != null && pictureSize != null) {
            previewSize = PreviewSizeUtil.getOptimalSize(params.previewSizes,
                    (float) pictureSize.getWidth() / pictureSize.getHeight());
        }
    }

    private void notifyOpened() {
        final CameraListener listener = cameraListener;
        final CameraCallback callback = cameraCallback;
        final String id = cameraId;
        final CameraParams params = getCameraParams();
        if (callback != null) {
            callback.onFaceParameterChanged(params.front, params.activeArray, params.sensorOrientation);
            callback.onCameraReady();
        }
        if (listener != null) {
            listener.onCameraOpened(id);
        }
    }

    /** (Re)creates the capture session: preview, plus the JPEG reader when a picture size is set. */
    private void startSession() {
        if (device == null) {
            return;
        }
        final CameraDevice camera = device;
        List<Surface> surfaces = new ArrayList<>();
        Surface preview;
        try {
            preview = previewSurface();
        } catch (RuntimeException e) {
            // the view's texture is gone: no preview until it hands a new one
            Log.e(TAG, "preview texture", e);
            surfaceTexture = null;
            preview = null;
        }
        if (preview != null) {
            surfaces.add(preview);
        }
        closeImageReader();
        if (pictureSize != null && pictureSize.getWidth() > 0) {
            imageReader = ImageReader.newInstance(pictureSize.getWidth(), pictureSize.getHeight(), ImageFormat.JPEG, 2);
            imageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
                @Override
                public void onImageAvailable(ImageReader reader) {
                    deliverPicture(reader);
                }
            }, imageHandler());
            surfaces.add(imageReader.getSurface());
        }
        if (surfaces.isEmpty()) {
            return;
        }
        final Surface previewTarget = preview;
        try {
            camera.createCaptureSession(surfaces, new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession s) {
                    synchronized (CameraManager.this) {
                        if (device != camera) {
                            return;
                        }
                        session = s;
                        adoptPreviewSurface(previewTarget);
                        startPreviewRequest(previewTarget, CameraDevice.TEMPLATE_PREVIEW);
                        notifyOpened();
                    }
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession s) {
                    Log.e(TAG, "session configuration failed");
                }
            }, mainHandler);
        } catch (CameraAccessException | RuntimeException e) {
            Log.e(TAG, "session", e);
        }
    }

    /** A new Surface on the preview texture at the preview size. */
    private Surface previewSurface() {
        if (surfaceTexture == null) {
            return null;
        }
        if (previewSize != null) {
            surfaceTexture.setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());
        }
        return new Surface(surfaceTexture);
    }

    /** A new session's preview Surface is in use: the previous one is released. */
    private void adoptPreviewSurface(Surface surface) {
        if (previewSurface != null && previewSurface != surface) {
            previewSurface.release();
        }
        previewSurface = surface;
    }

    private void releasePreviewSurface() {
        if (previewSurface != null) {
            previewSurface.release();
            previewSurface = null;
        }
    }

    private Handler imageHandler() {
        if (imageHandler == null) {
            imageThread = new HandlerThread("CameraImage");
            imageThread.start();
            imageHandler = new Handler(imageThread.getLooper());
        }
        return imageHandler;
    }

    private void startPreviewRequest(Surface target, int template) {
        if (session == null || device == null) {
            return;
        }
        try {
            previewBuilder = device.createCaptureRequest(template);
            if (target != null) {
                previewBuilder.addTarget(target);
            }
            applySettings(previewBuilder, false);
            session.setRepeatingRequest(previewBuilder.build(), previewCallback, mainHandler);
            previewing = true;
        } catch (CameraAccessException | RuntimeException e) {
            Log.e(TAG, "preview", e);
        }
    }

    /** Re-sends the preview request after a setting changed. */
    private void updatePreview() {
        if (session == null || previewBuilder == null) {
            return;
        }
        try {
            applySettings(previewBuilder, false);
            session.setRepeatingRequest(previewBuilder.build(), previewCallback, mainHandler);
            previewing = true;
        } catch (CameraAccessException | RuntimeException e) {
            Log.e(TAG, "update preview", e);
        }
    }

    private final CameraCaptureSession.CaptureCallback previewCallback = new CameraCaptureSession.CaptureCallback() {
        @Override
        public void onCaptureCompleted(CameraCaptureSession s, CaptureRequest request, TotalCaptureResult result) {
            checkFocus(result);
            CameraCallback callback = cameraCallback;
            if (callback == null || !CameraSettings.isFaceDetectionEnabled()) {
                return;
            }
            Face[] faces = result.get(CaptureResult.STATISTICS_FACES);
            callback.onFaceDetected(faces);
        }
    };

    /** Writes the mode's settings (zoom, exposure, flash, focus, white balance, scene) into a request. */
    private void applySettings(CaptureRequest.Builder b, boolean still) {
        CameraParams p = getCameraParams();
        b.set(CaptureRequest.SCALER_CROP_REGION, cropRegion(p));
        if (sceneMode != CameraMetadata.CONTROL_SCENE_MODE_DISABLED) {
            b.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_USE_SCENE_MODE);
            b.set(CaptureRequest.CONTROL_SCENE_MODE, sceneMode);
        } else {
            b.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO);
        }
        // focus
        if (focusDistance != null) {
            b.set(CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_OFF);
            b.set(CaptureRequest.LENS_FOCUS_DISTANCE, focusDistance);
        } else if (focusLocked && meteringRegions != null) {
            b.set(CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_AUTO);
            b.set(CaptureRequest.CONTROL_AF_REGIONS, meteringRegions);
        } else {
            b.set(CaptureRequest.CONTROL_AF_MODE, recording ? CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_VIDEO
                    : CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            b.set(CaptureRequest.CONTROL_AF_REGIONS, null);
        }
        if (meterExposure && meteringRegions != null && p.maxAeRegions > 0) {
            b.set(CaptureRequest.CONTROL_AE_REGIONS, meteringRegions);
        } else {
            b.set(CaptureRequest.CONTROL_AE_REGIONS, null);
        }
        // exposure and flash
        if (manualExposure) {
            b.set(CaptureRequest.CONTROL_AE_MODE, CameraMetadata.CONTROL_AE_MODE_OFF);
            b.set(CaptureRequest.SENSOR_SENSITIVITY, manualIso > 0 ? manualIso : defaultIso(p));
            b.set(CaptureRequest.SENSOR_EXPOSURE_TIME, manualExposureTime > 0 ? manualExposureTime : 16_666_666L);
            b.set(CaptureRequest.FLASH_MODE, CameraMetadata.FLASH_MODE_OFF);
        } else {
            b.set(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION, exposureCompensation);
            int aeMode = CameraMetadata.CONTROL_AE_MODE_ON;
            int flashMode = CameraMetadata.FLASH_MODE_OFF;
            if (p.flashSupported) {
                if (FLASH_TORCH.equals(flashValue)) {
                    flashMode = CameraMetadata.FLASH_MODE_TORCH;
                } else if (!videoFlash && FLASH_AUTO.equals(flashValue)) {
                    aeMode = CameraMetadata.CONTROL_AE_MODE_ON_AUTO_FLASH;
                } else if (!videoFlash && FLASH_ON.equals(flashValue)) {
                    aeMode = CameraMetadata.CONTROL_AE_MODE_ON_ALWAYS_FLASH;
                }
            }
            b.set(CaptureRequest.CONTROL_AE_MODE, aeMode);
            b.set(CaptureRequest.FLASH_MODE, flashMode);
        }
        b.set(CaptureRequest.CONTROL_AWB_MODE, whiteBalance);
        if (!still && p.maxFaceCount > 0 && CameraSettings.isFaceDetectionEnabled()) {
            b.set(CaptureRequest.STATISTICS_FACE_DETECT_MODE, CameraMetadata.STATISTICS_FACE_DETECT_MODE_SIMPLE);
        }
        if (still) {
            b.set(CaptureRequest.JPEG_QUALITY, (byte) CameraSettings.getImageQuality());
            if (sceneMode == CameraMetadata.CONTROL_SCENE_MODE_DISABLED && CameraSettings.isHdrEnabled()
                    && contains(p.sceneModes, CameraMetadata.CONTROL_SCENE_MODE_HDR)) {
                b.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_USE_SCENE_MODE);
                b.set(CaptureRequest.CONTROL_SCENE_MODE, CameraMetadata.CONTROL_SCENE_MODE_HDR);
            }
            if (CameraSettings.isNoiseReductionEnabled()) {
                b.set(CaptureRequest.NOISE_REDUCTION_MODE, CameraMetadata.NOISE_REDUCTION_MODE_HIGH_QUALITY);
            }
            // the GPS tag: the camera writes the location into the JPEG's EXIF
            Location location = CameraSettings.getGpsLocation(context);
            if (location != null) {
                b.set(CaptureRequest.JPEG_GPS_LOCATION, location);
            }
        }
    }

    private static boolean contains(int[] values, int value) {
        for (int v : values) {
            if (v == value) {
                return true;
            }
        }
        return false;
    }

    private static int defaultIso(CameraParams p) {
        if (p.isoRange == null) {
            return 100;
        }
        return Math.max(p.isoRange.getLower(), Math.min(100, p.isoRange.getUpper()));
    }

    /** The sensor area shown at the current zoom: the centre of the active array, 1/zoom of it. */
    private Rect cropRegion(CameraParams p) {
        Rect active = p.activeArray;
        if (active == null) {
            return null;
        }
        int w = (int) (active.width() / zoom);
        int h = (int) (active.height() / zoom);
        int left = active.left + (active.width() - w) / 2;
        int top = active.top + (active.height() - h) / 2;
        return new Rect(left, top, left + w, top + h);
    }

    /** Stops the preview frames; the camera stays open. */
    public synchronized void stopPreview() {
        if (session != null) {
            try {
                session.stopRepeating();
            } catch (CameraAccessException | RuntimeException e) {
                Log.e(TAG, "stop preview", e);
            }
        }
        previewing = false;
    }

    /**
     * Sets the preview size and, when {@code pictureWidth} is above 0, the picture size, and
     * restarts the preview with them (video modes pass 0, 0).
     */
    public synchronized void setPreviewSize(int previewWidth, int previewHeight, int pictureWidth, int pictureHeight) {
        previewSize = new Size(previewWidth, previewHeight);
        if (pictureWidth > 0 && pictureHeight > 0) {
            pictureSize = new Size(pictureWidth, pictureHeight);
        }
        previewSizeUpdate = false;
        if (device != null && !recording) {
            startSession();
        }
    }

    /** Sets the SurfaceTexture to preview into, with its size, and starts the preview. */
    public synchronized void setPreviewTexture(SurfaceTexture texture, int width, int height) {
        surfaceTexture = texture;
        previewSize = new Size(width, height);
        if (device != null) {
            startSession();
        }
    }

    public synchronized Size getPreviewSize() {
        return previewSize;
    }

    /** The picture size stills are taken at. */
    public synchronized Size getPictureSize() {
        return pictureSize;
    }

    /** True after a camera opened until the UI has chosen a preview size for it. */
    public synchronized boolean needsPreviewSizeUpdate() {
        return previewSizeUpdate;
    }

    public synchronized void clearPreviewSizeUpdate() {
        previewSizeUpdate = false;
    }

    /**
     * Closes the camera (and a recording in progress) and forgets the preview texture: the
     * preview view reopens it with its texture.
     */
    public synchronized void closeCamera() {
        shutDown();
        surfaceTexture = null;
    }

    private void shutDown() {
        openGeneration++;
        opening = false;
        if (recording) {
            releaseRecorder();
        }
        releaseDevice();
    }

    private void releaseDevice() {
        if (session != null) {
            try {
                session.close();
            } catch (RuntimeException ignored) {
            }
            session = null;
        }
        if (device != null) {
            device.close();
            device = null;
        }
        closeImageReader();
        releasePreviewSurface();
        previewBuilder = null;
        previewing = false;
        takingPicture = false;
    }

    private void closeImageReader() {
        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }
    }

    /** Leaves the camera idle when the mode pauses: no preview, no pending capture or focus. */
    public synchronized void pause() {
        stopPreview();
        takingPicture = false;
        focusLocked = false;
    }

    /** Pauses as {@link #pause} does and drops the pro and night values ({@link #resetCameraParams}). */
    public synchronized void reset() {
        resetCameraParams();
        pause();
    }

    /**
     * Goes to the other camera: closes the one in use and opens {@link #getNextCameraId()} on the
     * same preview texture; the listener hears {@link CameraListener#onCameraOpened} for it.
     */
    public synchronized void switchCamera() {
        String next = getNextCameraId();
        boolean wasOpen = device != null || opening;
        if (wasOpen) {
            shutDown();
        }
        cameraId = next;
        CameraSettings.setCameraId(next);
        if (wasOpen || surfaceTexture != null) {
            openDevice();
        }
    }

    public synchronized boolean isCameraOpened() {
        return device != null;
    }

    public synchronized boolean isPreviewing() {
        return previewing;
    }

    /** Opening, or taking a picture: no switch or new capture now. */
    public synchronized boolean isBusy() {
        return opening || takingPicture;
    }

    public synchronized long getLastOpenTime() {
        return lastOpenTime;
    }

    // ---- still capture

    /** Takes a still at the picture size; the callback gets onCaptureStarted, then onPictureTaken. */
    public synchronized void takePicture() {
        if (session == null || imageReader == null || takingPicture) {
            return;
        }
        takingPicture = true;
        try {
            CaptureRequest.Builder b = device.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            b.addTarget(imageReader.getSurface());
            applySettings(b, true);
            b.set(CaptureRequest.JPEG_ORIENTATION, jpegOrientation(getCameraParams(), deviceOrientation));
            session.capture(b.build(), new CameraCaptureSession.CaptureCallback() {
                @Override
                public void onCaptureStarted(CameraCaptureSession s, CaptureRequest request, long timestamp, long frameNumber) {
                    CameraCallback callback = cameraCallback;
                    if (callback != null) {
                        callback.onCaptureStarted();
                    }
                }

                @Override
                public void onCaptureFailed(CameraCaptureSession s, CaptureRequest request, android.hardware.camera2.CaptureFailure failure) {
                    synchronized (CameraManager.this) {
                        takingPicture = false;
                    }
                }
            }, mainHandler);
        } catch (CameraAccessException | RuntimeException e) {
            Log.e(TAG, "capture", e);
            takingPicture = false;
        }
    }

    private void deliverPicture(ImageReader reader) {
        Image image = reader.acquireNextImage();
        if (image == null) {
            return;
        }
        byte[] data;
        int width = image.getWidth();
        int height = image.getHeight();
        try {
            ByteBuffer buffer = image.getPlanes()[0].getBuffer();
            data = new byte[buffer.remaining()];
            buffer.get(data);
        } finally {
            image.close();
        }
        boolean wanted;
        synchronized (this) {
            wanted = takingPicture;
            takingPicture = false;
        }
        CameraCallback callback = cameraCallback;
        if (wanted && callback != null) {
            callback.onPictureTaken(data, width, height);
        }
    }

    /** True while a still is being taken. */
    public synchronized boolean isTakingPicture() {
        return takingPicture;
    }

    /** Drops the still in progress: its picture, if it still arrives, is not handed on. */
    public synchronized void cancelCapture() {
        takingPicture = false;
    }

    // ---- zoom

    /** Zooms to {@code ratio}, held within 1..max zoom; returns the ratio applied. */
    public synchronized float setZoom(float ratio) {
        float max = getCameraParams().maxZoom;
        zoom = Math.max(1f, Math.min(ratio, max));
        updatePreview();
        return zoom;
    }

    /** Multiplies the zoom by a pinch's scale factor; returns the ratio applied. */
    public synchronized float scaleZoom(float scaleFactor) {
        return setZoom(zoom * scaleFactor);
    }

    public synchronized float getZoom() {
        return zoom;
    }

    // ---- focus and metering

    /**
     * Focuses (and, with {@code meterExposure}, meters) at a point of the preview view
     * ({@code x}, {@code y} in a view of {@code viewWidth} x {@code viewHeight}). False when the
     * camera cannot focus at a point; else the callback hears onFocusFinished.
     */
    public synchronized boolean focusAt(boolean meterExposure, float x, float y, int viewWidth, int viewHeight) {
        CameraParams p = getCameraParams();
        if (session == null || previewBuilder == null || !p.isFocusAreaSupported() || viewWidth <= 0 || viewHeight <= 0
                || focusDistance != null) {
            return false;
        }
        meteringRegions = new MeteringRectangle[]{meteringRectangle(p, x / viewWidth, y / viewHeight)};
        this.meterExposure = meterExposure;
        focusLocked = true;
        focusPending = false;
        try {
            applySettings(previewBuilder, false);
            previewBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_CANCEL);
            session.capture(previewBuilder.build(), null, mainHandler);
            previewBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_START);
            session.capture(previewBuilder.build(), new CameraCaptureSession.CaptureCallback() {
                @Override
                public void onCaptureCompleted(CameraCaptureSession s, CaptureRequest request, TotalCaptureResult result) {
                    synchronized (CameraManager.this) {
                        focusPending = true;
                    }
                    checkFocus(result);
                }

                @Override
                public void onCaptureFailed(CameraCaptureSession s, CaptureRequest request, android.hardware.camera2.CaptureFailure failure) {
                    CameraCallback callback = cameraCallback;
                    if (callback != null) {
                        callback.onFocusFinished(false);
                    }
                }
            }, mainHandler);
            previewBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_IDLE);
            session.setRepeatingRequest(previewBuilder.build(), previewCallback, mainHandler);
            return true;
        } catch (CameraAccessException | RuntimeException e) {
            Log.e(TAG, "focus", e);
            return false;
        }
    }

    /**
     * The sensor area (a tenth of the visible area each way) under a point of the portrait
     * preview, given as fractions of the view: undoes the front camera's mirror, turns by the
     * sensor orientation, and maps into the zoomed crop region.
     */
    MeteringRectangle meteringRectangle(CameraParams p, float nx, float ny) {
        float px = p.front ? 1f - nx : nx;
        float py = ny;
        float sx;
        float sy;
        switch (p.sensorOrientation) {
            case 90:
                sx = py;
                sy = 1f - px;
                break;
            case 180:
                sx = 1f - px;
                sy = 1f - py;
                break;
            case 270:
                sx = 1f - py;
                sy = px;
                break;
            default:
                sx = px;
                sy = py;
                break;
        }
        Rect crop = cropRegion(p);
        if (crop == null) {
            crop = new Rect(0, 0, 1000, 1000);
        }
        int half = Math.max(1, Math.min(crop.width(), crop.height()) / 20);
        int cx = crop.left + Math.round(sx * crop.width());
        int cy = crop.top + Math.round(sy * crop.height());
        int left = Math.max(crop.left, Math.min(cx - half, crop.right - 2 * half));
        int top = Math.max(crop.top, Math.min(cy - half, crop.bottom - 2 * half));
        return new MeteringRectangle(left, top, 2 * half, 2 * half, MeteringRectangle.METERING_WEIGHT_MAX - 1);
    }

    /** Back to continuous focus over the whole picture. */
    public synchronized void resetFocus() {
        boolean wasLocked = focusLocked;
        focusLocked = false;
        meteringRegions = null;
        if (wasLocked && previewBuilder != null) {
            previewBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_IDLE);
            updatePreview();
        }
    }

    /** True from a touch focus until {@link #resetFocus}. */
    public synchronized boolean isFocusLocked() {
        return focusLocked;
    }

    /** Reports a touch focus once a frame after its trigger shows it locked or failed. */
    private void checkFocus(CaptureResult result) {
        Integer state = result.get(CaptureResult.CONTROL_AF_STATE);
        boolean focused = state != null && state == CameraMetadata.CONTROL_AF_STATE_FOCUSED_LOCKED;
        boolean done = state == null || focused || state == CameraMetadata.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED;
        synchronized (this) {
            if (!focusPending || !done) {
                return;
            }
            focusPending = false;
        }
        if (focused && CameraSettings.isFocusSoundEnabled()) {
            SoundPlayer.getInstance().playFocusComplete();
        }
        CameraCallback callback = cameraCallback;
        if (callback != null) {
            callback.onFocusFinished(focused);
        }
    }

    // ---- exposure, flash, manual values

    /** Exposure compensation in steps, held within the camera's range. */
    public synchronized void setExposureCompensation(int value) {
        CameraParams p = getCameraParams();
        exposureCompensation = Math.max(p.minExposure, Math.min(value, p.maxExposure));
        updatePreview();
    }

    /**
     * Flash or torch: FLASH_VALUE_OFF, _AUTO, _ON or _TORCH. With {@code video} only the torch
     * lights (a video has no still flash). A flash state ends manual exposure.
     */
    public synchronized void setFlashMode(String value, boolean video) {
        flashValue = value == null ? FLASH_OFF : value;
        videoFlash = video;
        setAutoExposure();
    }

    /**
     * With {@code video} only the torch lights: a change of that choice goes to the preview
     * ({@link #setFlashMode} has sent the rest).
     */
    public synchronized void updateFlashMode(boolean video) {
        if (videoFlash != video) {
            videoFlash = video;
            updatePreview();
        }
    }

    /** Manual ISO (below 0: automatic ISO) and exposure time in ns (0: automatic). */
    public synchronized void setManualExposure(int iso, long exposureTimeNs) {
        manualIso = iso;
        manualExposureTime = exposureTimeNs;
        manualExposure = iso > 0 || exposureTimeNs > 0;
        updatePreview();
    }

    /** Back to automatic exposure (manual ISO and time dropped). */
    public synchronized void setAutoExposure() {
        manualIso = -1;
        manualExposureTime = 0;
        manualExposure = false;
        updatePreview();
    }

    public synchronized void setWhiteBalance(int awbMode) {
        whiteBalance = awbMode;
        updatePreview();
    }

    /** Manual focus distance in diopters (0: infinity). */
    public synchronized void setFocusDistance(float diopters) {
        focusDistance = diopters;
        updatePreview();
    }

    public synchronized void setAutoFocus() {
        focusDistance = null;
        updatePreview();
    }

    /** A CONTROL_SCENE_MODE_* value; CONTROL_SCENE_MODE_DISABLED for none. */
    public synchronized void setSceneMode(int mode) {
        sceneMode = mode;
        updatePreview();
    }

    /** Drops every pro value: automatic exposure, focus and white balance, no scene, EV 0. */
    public synchronized void resetCameraParams() {
        manualIso = -1;
        manualExposureTime = 0;
        manualExposure = false;
        focusDistance = null;
        whiteBalance = CameraMetadata.CONTROL_AWB_MODE_AUTO;
        sceneMode = CameraMetadata.CONTROL_SCENE_MODE_DISABLED;
        exposureCompensation = 0;
        updatePreview();
    }

    // ---- video

    /**
     * Starts recording at the video size set for this camera (time-lapse: at the frame interval
     * set, without sound) into a file named for {@code startTime}.
     */
    public synchronized void startVideoRecord(boolean timeLapse, long startTime) {
        if (device == null || recording) {
            return;
        }
        CameraParams p = getCameraParams();
        List<Size> sizes = timeLapse ? p.timeLapseSizes : p.videoSizes;
        if (sizes.isEmpty()) {
            return;
        }
        Size size = CameraSettings.getVideoSize(cameraId);
        if (size == null || !sizes.contains(size)) {
            size = sizes.get(0);
        }
        videoPath = CameraSettings.videoPath(startTime);
        recorder = new MediaRecorder();
        try {
            if (!timeLapse) {
                recorder.setAudioSource(CameraSettings.getRecorderAudioSource());
            }
            recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setOutputFile(videoPath);
            recorder.setVideoEncodingBitRate(Math.max(1_000_000, size.getWidth() * size.getHeight() * 8));
            recorder.setVideoFrameRate(30);
            recorder.setVideoSize(size.getWidth(), size.getHeight());
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            if (timeLapse) {
                recorder.setCaptureRate(1000.0 / CameraSettings.getTimeLapseFrameInterval());
            } else {
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                recorder.setAudioEncodingBitRate(128_000);
                recorder.setAudioSamplingRate(44_100);
            }
            recorder.setOrientationHint(p.sensorOrientation);
            recorder.prepare();
        } catch (Exception e) {
            Log.e(TAG, "recorder", e);
            recorder.release();
            recorder = null;
            return;
        }
        recording = true;
        final CameraDevice camera = device;
        final Surface recorderSurface = recorder.getSurface();
        final Surface preview = previewSurface();
        List<Surface> surfaces = new ArrayList<>();
        if (preview != null) {
            surfaces.add(preview);
        }
        surfaces.add(recorderSurface);
        closeImageReader();
        try {
            camera.createCaptureSession(surfaces, new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession s) {
                    synchronized (CameraManager.this) {
                        if (device != camera || recorder == null) {
                            return;
                        }
                        session = s;
                        adoptPreviewSurface(preview);
                        startPreviewRequest(preview, CameraDevice.TEMPLATE_RECORD);
                        previewBuilder.addTarget(recorderSurface);
                        updatePreview();
                        recorder.start();
                    }
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession s) {
                    Log.e(TAG, "record session failed");
                    synchronized (CameraManager.this) {
                        if (device == camera && recording) {
                            releaseRecorder();
                            startSession();
                        }
                    }
                }
            }, mainHandler);
        } catch (CameraAccessException | RuntimeException e) {
            Log.e(TAG, "record session", e);
            releaseRecorder();
            startSession();
        }
    }

    /** Ends the recording, returns the path of its file, and goes back to the preview. */
    public synchronized String stopVideoRecord(boolean timeLapse) {
        String path = videoPath;
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // stopped before any frame: the file is not valid
                Log.e(TAG, "stop", e);
                new File(path).delete();
            }
            recorder.release();
            recorder = null;
        }
        recording = false;
        if (device != null) {
            startSession();
        }
        return path;
    }

    public synchronized void pauseRecording() {
        if (recorder != null && recording) {
            recorder.pause();
        }
    }

    public synchronized void resumeRecording() {
        if (recorder != null && recording) {
            recorder.resume();
        }
    }

    public synchronized boolean isVideoRecording() {
        return recording;
    }

    /** Drops the recorder (and a recording in progress) without going back to the preview. */
    public synchronized void releaseRecorder() {
        if (recorder != null) {
            try {
                if (recording) {
                    recorder.stop();
                }
            } catch (RuntimeException ignored) {
            }
            recorder.release();
            recorder = null;
        }
        recording = false;
    }
}
