package observer;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import app.dispatch.MainThreadDispatcher;
import event.MediaChangedEvent;

/**
 * Watches the media store for pictures and videos and posts a MediaChangedEvent through
 * MainThreadDispatcher when they change.
 */
public class MediaObserver {
    private static final MediaObserver INSTANCE = new MediaObserver();
    private ContentObserver observer;

    private MediaObserver() {
    }

    public static MediaObserver getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Context context) {
        if (observer != null) {
            return;
        }
        observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                refresh();
            }
        };
        context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
        context.getContentResolver().registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, observer);
    }

    public synchronized void unregister(Context context) {
        if (observer != null) {
            context.getContentResolver().unregisterContentObserver(observer);
            observer = null;
        }
    }

    /**
     * Tells the subscribers to read the media again (e.g. when the camera screen comes back,
     * after changes made elsewhere).
     */
    public void refresh() {
        MainThreadDispatcher.getInstance().runOnMainThread(new MediaChangedEvent());
    }
}
