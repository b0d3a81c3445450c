package app.camera;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Shows a picture (a file path or content URI) as the small gallery thumbnail.
 */
public class ThumbnailLoader {
    private ThumbnailLoader() {
    }

    /**
     * A null or empty source clears the thumbnail.
     */
    public static void load(Context context, ImageView imageView, String source) {
        if (source == null || source.isEmpty()) {
            Glide.with(context).clear(imageView);
            imageView.setImageDrawable(null);
            return;
        }
        Glide.with(context).load(source).centerCrop().into(imageView);
    }
}
