package preset;

import android.content.Context;

import filter.CameraFilter;
import filter.CurveFilter;
import media.hd.photo.selfie.camera.R;

/**
 * Antique and Ice: one tone-curve look whose warmth is the given tone (0 cold .. 1 warm). From
 * 0.5 up it is Antique (sky10), below it Ice (sky11): the thumbnail and key follow the tone, so
 * FilterManager.createFilter rebuilds the same one.
 */
public class AntiqueFilter extends CameraFilter {
    public AntiqueFilter(Context context, float tone, int level) {
        super(tone >= 0.5f ? "Antique" : "Antique1",
                tone >= 0.5f ? R.drawable.filter_thumb_sky10 : R.drawable.filter_thumb_sky11, level,
                new CurveFilter(0.12f * (tone - 0.5f), 0.01f, -0.12f * (tone - 0.5f), -0.03f));
    }
}
