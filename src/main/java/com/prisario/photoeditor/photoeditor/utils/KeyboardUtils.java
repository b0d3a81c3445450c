package com.prisario.photoeditor.photoeditor.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Soft keyboard helpers. The keyboard is taken as shown when the window's visible frame is more
 * than a quarter of the screen shorter than the root view.
 */
public final class KeyboardUtils {
    /** Told when the soft keyboard shows or hides; height is the keyboard's height in pixels (0 when hidden). */
    public interface OnKeyboardStateListener {
        void onKeyboardStateChanged(boolean shown, int height);
    }

    /** The listener is held weakly too: it holds the decor view, which holds the activity (the key). */
    private static final Map<Activity, WeakReference<ViewTreeObserver.OnGlobalLayoutListener>> LISTENERS = new WeakHashMap<>();

    private KeyboardUtils() {
    }

    /** Replaces any listener registered for this activity. */
    public static void registerListener(Activity activity, final OnKeyboardStateListener listener) {
        unregisterListener(activity);
        final View root = activity.getWindow().getDecorView();
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean shown;

            @Override
            public void onGlobalLayout() {
                Rect frame = new Rect();
                root.getWindowVisibleDisplayFrame(frame);
                int rootHeight = root.getRootView().getHeight();
                int keyboard = rootHeight - frame.bottom;
                boolean nowShown = rootHeight > 0 && keyboard > rootHeight / 4;
                if (nowShown != shown) {
                    shown = nowShown;
                    listener.onKeyboardStateChanged(nowShown, nowShown ? keyboard : 0);
                }
            }
        };
        root.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        LISTENERS.put(activity, new WeakReference<>(layoutListener));
    }

    public static void unregisterListener(Activity activity) {
        WeakReference<ViewTreeObserver.OnGlobalLayoutListener> oldRef = LISTENERS.remove(activity);
        ViewTreeObserver.OnGlobalLayoutListener old = oldRef == null ? null : oldRef.get();
        if (old != null) {
            activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(old);
        }
    }

    /** Focuses the view and asks for the soft keyboard. */
    public static void showKeyboard(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
