package filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

import androidx.core.content.ContextCompat;

/**
 * Loads the second texture of a two-input pass (a LUT or a blend image) from the app's resources:
 * a raw image file is decoded, a drawable (e.g. a gradient shape) is drawn into a square bitmap.
 */
public final class Textures {
    private Textures() {
    }

    /** @return the decoded bitmap, or null when the resource is not an image */
    public static Bitmap load(Context context, int resId, int size) {
        String type = context.getResources().getResourceTypeName(resId);
        if ("raw".equals(type)) {
            try (InputStream in = context.getResources().openRawResource(resId)) {
                return BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                return null;
            }
        }
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        if (drawable == null) {
            return null;
        }
        int side = Math.max(1, size);
        Bitmap bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, side, side);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }
}
