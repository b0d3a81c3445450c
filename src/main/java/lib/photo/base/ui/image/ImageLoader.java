package lib.photo.base.ui.image;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Loads a picture file into an ImageView through Glide (cached, sized to the view).
 */
public final class ImageLoader {

    private ImageLoader() {
    }

    public static void load(ImageView view, String path) {
        if (path == null) {
            Glide.with(view).clear(view);
            view.setImageDrawable(null);
            return;
        }
        // no transformation: Glide follows the view's scaleType (centerCrop in grids, fitCenter full screen)
        Glide.with(view).load(new File(path)).into(view);
    }
}
