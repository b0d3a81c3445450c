package effect;

import android.content.Context;

/**
 * The focus blur FilterManager adds when blur is on (blur.BlurFilter does the work). Video takes
 * a narrower blur so the shader stays light enough for every frame.
 */
public class BlurFilter extends blur.BlurFilter {
    public BlurFilter(Context context, boolean isVideo) {
        super(isVideo ? 0.012f : 0.02f);
    }
}
