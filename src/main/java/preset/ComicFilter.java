/*
 * Comic preset made from a single GPUImage toon pass, which keeps the library's default settings.
 */
package preset;

import filter.CameraFilter;
import media.hd.photo.selfie.camera.R;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageToonFilter;

/** Comic: cartoon outlines and flat colours (toon). */
public class ComicFilter extends CameraFilter {
    public ComicFilter(int level) {
        // The key is "Toon", not the class name, and this constructor takes no Context, unlike its
        // neighbours.
        super("Toon", R.drawable.filter_thumb_art18, level,
                new GPUImageToonFilter());
    }
}
