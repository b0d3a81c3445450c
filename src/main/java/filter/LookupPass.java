package filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;

/**
 * GPUImage's lookup-table pass with its LUT image taken from a raw resource. The image is decoded
 * when the pass is set up on the GL thread, so building the filter catalogue loads no bitmaps.
 */
public class LookupPass extends GPUImageLookupFilter {
    private final Context context;
    private final int lutRes;

    public LookupPass(Context context, int lutRes) {
        this.context = context.getApplicationContext();
        this.lutRes = lutRes;
    }

    @Override
    public void onInit() {
        if (getBitmap() == null) {
            setBitmap(Textures.load(context, lutRes, 0));
        }
        super.onInit();
    }
}
