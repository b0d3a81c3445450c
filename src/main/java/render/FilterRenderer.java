package render;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import filter.CameraFilter;

import jp.co.cyberagent.android.gpuimage.GPUImage;

/**
 * Applies a camera filter to a still picture through GPUImage's offscreen rendering (a pixel
 * buffer of the picture's size; no view needed). gpu.FilterRenderer and filter.GpuImage callers
 * point here. Where the device cannot render offscreen (no OpenGL ES 2.0, or no EGL as under a
 * JVM host) the picture comes back unfiltered, so a capture is still saved.
 */
public class FilterRenderer {
    private static final String TAG = "FilterRenderer";

    private final Context context;
    private CameraFilter filter;
    private Bitmap image;

    public FilterRenderer(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setFilter(CameraFilter filter) {
        this.filter = filter;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    /**
     * Renders the image set with setImage through the filter.
     *
     * @param recycle whether the input bitmap may be recycled once the filtered one is made
     * @return the filtered bitmap; the input itself when there is no filter or rendering failed
     */
    public Bitmap getFilteredBitmap(boolean recycle) {
        if (image == null || filter == null) {
            return image;
        }
        try {
            GPUImage gpuImage = new GPUImage(context);
            gpuImage.setFilter(filter);
            Bitmap result = gpuImage.getBitmapWithFilterApplied(image, recycle);
            return result != null ? result : image;
        } catch (RuntimeException | LinkageError e) {
            Log.w(TAG, "offscreen rendering failed, keeping the picture unfiltered", e);
            return image;
        }
    }
}
