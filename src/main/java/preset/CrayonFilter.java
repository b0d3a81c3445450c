/*
 * Crayon preset: two GPUImage passes, posterize listed before saturation, under the key "Crayon"
 * and the art4 thumbnail.
 */
package preset;

import android.content.Context;

import filter.CameraFilter;
import media.hd.photo.selfie.camera.R;

import jp.co.cyberagent.android.gpuimage.filter.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;

/** Crayon: crayon colours (posterize). */
public class CrayonFilter extends CameraFilter {
    public CrayonFilter(Context context, int level) {
        // Posterize limits each colour channel to 6 levels; saturation 1.3, where 1.0 leaves
        // colour unchanged, makes colours more vivid.
        super("Crayon", R.drawable.filter_thumb_art4, level,
                new GPUImagePosterizeFilter(6),
                new GPUImageSaturationFilter(1.3f));
    }
}
