/*
 * Builds a CameraFilter preset whose only filter is GPUImage's halftone at its default dot size,
 * plus a name, thumbnail drawable and the caller's level.
 */
package preset;

import android.content.Context;

import filter.CameraFilter;
import media.hd.photo.selfie.camera.R;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageHalftoneFilter;

/** TileMosaic: tile mosaic (halftone dots). */
public class TileMosaicFilter extends CameraFilter {
    public TileMosaicFilter(Context context, int level) {
        super("TileMosaic", R.drawable.filter_thumb_art7, level,
                new GPUImageHalftoneFilter());
    }
}
