package cameraPackage;

import android.app.Activity;
import android.util.Size;
import android.view.OrientationEventListener;
import android.view.Surface;

import java.util.Arrays;
import java.util.List;

/** Choosing preview and picture sizes, naming sizes, and rounding orientations. */
public final class PreviewSizeUtil {

    /** Largest preview chosen by default (1080p): larger previews cost memory and gain nothing. */
    public static final int PREVIEW_LIMIT = 1920 * 1080;

    /** Two ratios closer than this count as the same. */
    private static final float RATIO_TOLERANCE = 0.01f;

    private static final int ORIENTATION_HYSTERESIS = 5;

    private PreviewSizeUtil() {
    }

    /** The preview size for a width/height ratio (at most 1080p). */
    public static Size getOptimalSize(Size[] sizes, float ratio) {
        return getOptimalSize(sizes == null ? null : Arrays.asList(sizes), ratio, PREVIEW_LIMIT);
    }

    /**
     * The size whose width/height ratio is nearest {@code ratio} (within 1%: all of them count
     * as nearest), the largest of those with at most {@code limit} pixels, or the smallest of
     * them when every one is larger. Null for no sizes.
     */
    public static Size getOptimalSize(List<Size> sizes, float ratio, int limit) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        float bestDiff = Float.MAX_VALUE;
        for (Size size : sizes) {
            bestDiff = Math.min(bestDiff, ratioDiff(size, ratio));
        }
        Size best = null;
        Size smallest = null;
        for (Size size : sizes) {
            if (ratioDiff(size, ratio) > Math.max(bestDiff, RATIO_TOLERANCE)) {
                continue;
            }
            long area = (long) size.getWidth() * size.getHeight();
            if (smallest == null || area < (long) smallest.getWidth() * smallest.getHeight()) {
                smallest = size;
            }
            if (area <= limit && (best == null || area > (long) best.getWidth() * best.getHeight())) {
                best = size;
            }
        }
        return best != null ? best : smallest;
    }

    private static float ratioDiff(Size size, float ratio) {
        return Math.abs((float) size.getWidth() / size.getHeight() - ratio);
    }

    /** A video or picture size as the settings show it, e.g. "1080P (1920x1080)". */
    public static String formatSize(Size size) {
        if (size == null) {
            return "";
        }
        String dims = size.getWidth() + "x" + size.getHeight();
        int h = Math.min(size.getWidth(), size.getHeight());
        String name;
        if (h >= 2160) {
            name = "4K";
        } else if (h == 1080 || h == 1088) {
            name = "1080P";
        } else if (h == 720) {
            name = "720P";
        } else if (h == 480 && size.getWidth() != 640) {
            name = "480P";
        } else if (size.getWidth() == 640 && size.getHeight() == 480) {
            name = "VGA";
        } else {
            return dims;
        }
        return name + " (" + dims + ")";
    }

    /**
     * Rounds a device orientation (degrees) to 0/90/180/270, keeping the previous value until the
     * device has turned 50 degrees past it, so the UI does not flip at the boundary.
     */
    public static int roundOrientation(int orientation, int orientationHistory) {
        boolean change;
        if (orientationHistory == OrientationEventListener.ORIENTATION_UNKNOWN) {
            change = true;
        } else {
            int dist = Math.abs(orientation - orientationHistory);
            dist = Math.min(dist, 360 - dist);
            change = dist >= 45 + ORIENTATION_HYSTERESIS;
        }
        if (change) {
            return ((orientation + 45) / 90 * 90) % 360;
        }
        return orientationHistory;
    }

    /** The display rotation of the activity's window in degrees. */
    public static int getDisplayRotation(Activity activity) {
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }
}
