package filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageMultiplyBlendFilter;

/**
 * GPUImage's multiply blend with its second image taken from a resource (a raw image, or a
 * gradient drawable drawn at size x size pixels). Loaded when the pass is set up on the GL thread.
 */
public class BlendPass extends GPUImageMultiplyBlendFilter {
    private final Context context;
    private final int blendRes;
    private final int size;

    public BlendPass(Context context, int blendRes, int size) {
        this.context = context.getApplicationContext();
        this.blendRes = blendRes;
        this.size = size;
    }

    @Override
    public void onInit() {
        if (getBitmap() == null) {
            setBitmap(Textures.load(context, blendRes, size));
        }
        super.onInit();
    }
}
