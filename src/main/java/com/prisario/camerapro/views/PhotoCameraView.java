package com.prisario.camerapro.views;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.util.Size;

import com.prisario.camerapro.module.CameraModuleType;
import com.prisario.camerapro.views.base.MagicBaseView;

import java.io.File;
import java.nio.IntBuffer;

import app.camera.BackgroundExecutor;
import app.camera.CameraPreferences;
import app.camera.CameraStorage;
import app.filter.FilterManager;
import cameraPackage.CameraListener;
import cameraPackage.CameraManager;
import filter.CameraFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;

/**
 * The camera preview of the photo and video modes. It opens the camera and hands it its
 * SurfaceTexture, shows the chosen filter with the blur, vignette and exposure passes the
 * settings ask for (their parameters live here, so a capture is filtered the same way), takes
 * shots of the shown frame and records video.
 */
public class PhotoCameraView extends MagicBaseView {

    /** A frame of the preview as shown: RGBA pixels, top row first. */
    public interface ShotCallback {
        void onShot(IntBuffer buffer, int width, int height);
    }

    /** The same, as the video modes name it. */
    public interface TakeShotCallback extends ShotCallback {
    }

    public static final float DEFAULT_BLUR_RADIUS = 0.32f;
    public static final int DEFAULT_VIGNETTE = 80;
    public static final int DEFAULT_COLOR_TEMPERATURE = 50;

    private CameraListener cameraListener;
    private boolean stopped = true;
    private CameraFilter filter;
    private CameraFilter groupFilter;
    private float centerX = 0.5f;
    private float centerY = 0.5f;
    private float blurRadius = DEFAULT_BLUR_RADIUS;
    private int vignetteProgress = DEFAULT_VIGNETTE;
    private int colorTemperatureProgress = DEFAULT_COLOR_TEMPERATURE;
    private long recordStart;
    private long videoDuration;

    public PhotoCameraView(Context context) {
        super(context);
    }

    public PhotoCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // --- camera ---

    public void setCameraListener(CameraListener listener) {
        this.cameraListener = listener;
    }

    /** Opens the camera in use; it previews into this view's texture as soon as that exists. */
    public void openCamera() {
        stopped = false;
        CameraManager.getInstance().open(surfaceTexture, cameraListener);
    }

    /** The camera is open: size the texture to its preview and redraw. */
    public void initCamera() {
        Size size = CameraManager.getInstance().getPreviewSize();
        if (surfaceTexture != null && size != null) {
            surfaceTexture.setDefaultBufferSize(size.getWidth(), size.getHeight());
        }
        requestRender();
    }

    /** True while the view holds no camera (before {@link #openCamera()}, after it left the screen). */
    public boolean isStop() {
        return stopped;
    }

    @Override
    protected void onSurfaceTextureReady(SurfaceTexture texture) {
        Size size = CameraManager.getInstance().getPreviewSize();
        int w = size != null ? size.getWidth() : Math.max(1, getWidth());
        int h = size != null ? size.getHeight() : Math.max(1, getHeight());
        texture.setDefaultBufferSize(w, h);
        if (!stopped) {
            CameraManager.getInstance().setPreviewTexture(texture, w, h);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (!stopped) {
            stopped = true;
            if (isVideoStarting()) {
                stopRecord();
            }
            CameraManager.getInstance().closeCamera();
        }
        super.onDetachedFromWindow();
    }

    // --- filters ---

    /** The look filter (null for none); the blur, vignette and exposure passes are added to it. */
    public void setFilter(CameraFilter filter) {
        this.filter = filter;
        updateGroupFilter();
    }

    public CameraFilter getFilter() {
        return filter;
    }

    /** Rebuilds what is drawn from the look filter and the current settings and parameters. */
    public void updateGroupFilter() {
        groupFilter = FilterManager.buildFilterChain(filter, isVideoModule(), false, centerX, centerY,
                blurRadius, vignetteProgress, colorTemperatureProgress);
        setDrawnFilter(groupFilter);
    }

    /** The drawn filter of this class (or a subclass), looked up through the chain; null if none. */
    public CameraFilter getFilter(Class<? extends CameraFilter> type) {
        return find(groupFilter, type);
    }

    private static CameraFilter find(GPUImageFilter filter, Class<? extends CameraFilter> type) {
        if (filter == null) {
            return null;
        }
        if (type.isInstance(filter)) {
            return (CameraFilter) filter;
        }
        if (filter instanceof GPUImageFilterGroup) {
            for (GPUImageFilter part : ((GPUImageFilterGroup) filter).getFilters()) {
                CameraFilter found = find(part, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean isVideoModule() {
        String module = CameraPreferences.getInstance().getModuleName();
        return CameraModuleType.VIDEO.name().equals(module) || CameraModuleType.SHORT_VIDEO.name().equals(module)
                || CameraModuleType.TIME_LAPSE.name().equals(module);
    }

    // --- blur, vignette, exposure parameters ---

    /** The sharp circle's centre, as fractions (0..1) of the preview's width and height. */
    public void setBlurCenter(float x, float y) {
        centerX = x;
        centerY = y;
    }

    /** The sharp circle's radius, as a fraction of the preview's shorter side. */
    public void setBlurRadius(float radius) {
        blurRadius = radius;
    }

    public float getBlurRadius() {
        return blurRadius;
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    /** Back to a centred circle of the default radius, also in the drawn blur pass. */
    public void resetBlur() {
        centerX = 0.5f;
        centerY = 0.5f;
        blurRadius = DEFAULT_BLUR_RADIUS;
        CameraFilter pass = getFilter(blur.BlurFilter.class);
        if (pass != null) {
            ((blur.BlurFilter) pass).setBlurCenter(centerX, centerY);
            ((blur.BlurFilter) pass).setBlurSize(blurRadius);
        }
    }

    public void setVignetteParameter(int progress) {
        vignetteProgress = progress;
    }

    public int getVignetteProgress() {
        return vignetteProgress;
    }

    /** The pro mode's warm-cold slider, 0..100 with 50 neutral. */
    public void setColorTemperature(int progress) {
        colorTemperatureProgress = progress;
    }

    public int getColorTemperatureProgress() {
        return colorTemperatureProgress;
    }

    /**
     * Where a blur centre shown on the preview (fractions of its width and height) lies in the
     * picture as the camera wrote it: undone are the mirroring of the front camera's preview and
     * the picture's orientation (degrees clockwise, as EXIF gives it).
     */
    public static PointF getNewBlurCenterPoint(String cameraId, int orientation, float x, float y) {
        CameraManager camera = CameraManager.getInstance();
        if (cameraId != null && cameraId.equals(camera.getFrontCameraId())) {
            x = 1f - x;
        }
        switch (((orientation % 360) + 360) % 360) {
            case 90:
                return new PointF(y, 1f - x);
            case 180:
                return new PointF(1f - x, 1f - y);
            case 270:
                return new PointF(1f - y, x);
            default:
                return new PointF(x, y);
        }
    }

    // --- shots ---

    /** Hands the callback the next frame as shown (a blank one where nothing is drawn). */
    public void takeShot(final ShotCallback callback) {
        readFrame(callback::onShot);
    }

    // --- recording ---

    /** Starts recording; false when the camera could not start. */
    public boolean startRecord() {
        recordStart = System.currentTimeMillis();
        videoDuration = 0;
        CameraManager.getInstance().startVideoRecord(false, recordStart);
        return CameraManager.getInstance().isVideoRecording();
    }

    public void pauseRecord() {
        CameraManager.getInstance().pauseRecording();
    }

    public void resumeRecord() {
        CameraManager.getInstance().resumeRecording();
    }

    public boolean isVideoStarting() {
        return CameraManager.getInstance().isVideoRecording();
    }

    /** How long the recording ran (pauses excluded), written into the gallery entry. */
    public void setVideoDuration(long durationMillis) {
        videoDuration = durationMillis;
    }

    /** Ends the recording and enters the video into the gallery. */
    public void stopRecord() {
        final String path = CameraManager.getInstance().stopVideoRecord(false);
        if (path == null) {
            return;
        }
        final File file = new File(path);
        final long start = recordStart;
        final long duration = videoDuration > 0 ? videoDuration : System.currentTimeMillis() - recordStart;
        final Size size = CameraManager.getInstance().getPreviewSize();
        final Context context = getContext().getApplicationContext();
        BackgroundExecutor.execute(() -> {
            if (file.exists() && file.length() > 0) {
                CameraStorage.insertMediaRecord(context.getContentResolver(), file.getName(), start, null, 0,
                        file.length(), path, size == null ? 0 : size.getWidth(), size == null ? 0 : size.getHeight(), 3, duration);
            }
        });
    }
}
