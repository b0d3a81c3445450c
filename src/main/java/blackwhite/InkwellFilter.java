/*
 * A single monochrome pass using the library's default settings, under the key "Inkwell" with the
 * bw7 thumbnail.
 */
package blackwhite;

import android.content.Context;

import filter.CameraFilter;
import media.hd.photo.selfie.camera.R;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageMonochromeFilter;

/** Inkwell: monochrome. */
public class InkwellFilter extends CameraFilter {
    public InkwellFilter(Context context, int level) {
        super("Inkwell", R.drawable.filter_thumb_bw7, level,
                new GPUImageMonochromeFilter());
    }
}
