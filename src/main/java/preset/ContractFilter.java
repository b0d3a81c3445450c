/*
 * Contract preset, keyed "Contract" with the sky9 thumbnail, made from one GPUImage contrast pass.
 */
package preset;

import android.content.Context;

import filter.CameraFilter;
import media.hd.photo.selfie.camera.R;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;

/** Contract: more contrast. */
public class ContractFilter extends CameraFilter {
    public ContractFilter(Context context, int level) {
        // Contrast 1.0 leaves the image unchanged, so 1.25 steepens it by a quarter.
        super("Contract", R.drawable.filter_thumb_sky9, level,
                new GPUImageContrastFilter(1.25f));
    }
}
