package base.common.util;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lb.library.MessageToast;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import media.hd.photo.selfie.camera.R;

/**
 * Media helpers shared by the editor screens (lib.photo.base.MediaUtils callers point here).
 */
public class MediaUtils {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "media-utils");
        t.setDaemon(true);
        return t;
    });

    /** Density-independent pixels to whole pixels, rounded; an int argument widens to float. */
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Fills an empty tool button: a 24dp icon above a one-line caption, centred. Calling it again
     * replaces what it put there.
     */
    public static void setupButton(LinearLayout button, int drawableRes, int stringRes) {
        Context context = button.getContext();
        button.removeAllViews();
        button.setOrientation(LinearLayout.VERTICAL);
        button.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(context);
        icon.setImageResource(drawableRes);
        int size = dpToPx(context, 24);
        button.addView(icon, new LinearLayout.LayoutParams(size, size));
        TextView caption = new TextView(context);
        caption.setText(stringRes);
        caption.setTextColor(0xFFFFFFFF);
        caption.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        caption.setSingleLine(true);
        caption.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = dpToPx(context, 4);
        button.addView(caption, lp);
    }

    /** Runs the work on a background thread. */
    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    /** The tip shown when no more stickers can be added. */
    public static void showStickerLimitTip(Context context) {
        MessageToast.show(context, R.string.photoeditor_sticker_limit_tip);
    }
}
