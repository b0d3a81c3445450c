/*
 * Legofied preset made from GPUImage pixelation and posterize passes, keyed "Logefied" with the
 * art10 thumbnail.
 */
package preset;

import android.content.Context;

import filter.CameraFilter;
import media.hd.photo.selfie.camera.R;

import jp.co.cyberagent.android.gpuimage.filter.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePosterizeFilter;

/** Legofied: brick look (pixelation and posterize). */
public class LegofiedFilter extends CameraFilter {
    public LegofiedFilter(Context context, int level) {
        // Pixelation keeps the library's default block size; posterize limits each colour channel
        // to 8 levels.
        super("Logefied", R.drawable.filter_thumb_art10, level,
                new GPUImagePixelationFilter(),
                new GPUImagePosterizeFilter(8));
    }
}
