/*
 * EdgeDetection preset made from a single GPUImage Sobel pass, keyed "EdgeDetection" with the
 * art12 thumbnail.
 */
package preset;

import android.content.Context;

import filter.CameraFilter;
import media.hd.photo.selfie.camera.R;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageSobelEdgeDetectionFilter;

/** EdgeDetection: edges (Sobel). */
public class EdgeDetectionFilter extends CameraFilter {
    public EdgeDetectionFilter(Context context, int level) {
        // The Sobel pass turns the picture into grey edge strength, bright where brightness
        // changes sharply, and keeps the library's default settings.
        super("EdgeDetection", R.drawable.filter_thumb_art12, level,
                new GPUImageSobelEdgeDetectionFilter());
    }
}
