package app.camera;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.lb.library.ApplicationHolder;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's background threads: a pool for independent jobs (execute) and one thread for jobs that
 * must run in order (executeSingle). Also loads the latest picture for the gallery thumbnail.
 */
public class BackgroundExecutor {
    /**
     * Told the latest picture or video (a content URI, or null when there is none), on the
     * background thread.
     */
    public interface CameraHelperListener {
        void onLoadEnd(String uri);
    }

    private static final ExecutorService POOL = Executors.newCachedThreadPool(factory("background"));
    private static final ExecutorService SINGLE = Executors.newSingleThreadExecutor(factory("background-single"));

    private BackgroundExecutor() {
    }

    private static ThreadFactory factory(final String name) {
        final AtomicInteger count = new AtomicInteger();
        return r -> {
            Thread thread = new Thread(r, name + "-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        };
    }

    public static void execute(Runnable runnable) {
        POOL.execute(runnable);
    }

    /**
     * Jobs given here run one at a time, in the order given.
     */
    public static void executeSingle(Runnable runnable) {
        SINGLE.execute(runnable);
    }

    public static Executor getExecutor() {
        return POOL;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Finds the newest picture or video in the media store and tells the listener its URI.
     */
    public static void loadLatestThumbnail(final CameraHelperListener listener) {
        execute(new Runnable() {
            @Override
            public void run() {
                String uri = null;
                try {
                    uri = queryLatest(ApplicationHolder.getInstance().getApplication());
                } catch (RuntimeException e) {
                    // no media access: no thumbnail
                }
                listener.onLoadEnd(uri);
            }
        });
    }

    private static String queryLatest(Context context) {
        ContentResolver resolver = context.getContentResolver();
        Uri[] tables = {MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.EXTERNAL_CONTENT_URI};
        Uri latest = null;
        long latestDate = Long.MIN_VALUE;
        for (Uri table : tables) {
            Cursor cursor = resolver.query(table, new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATE_ADDED},
                    null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC");
            if (cursor == null) {
                continue;
            }
            try {
                if (cursor.moveToFirst()) {
                    long date = cursor.getLong(1);
                    if (latest == null || date > latestDate) {
                        latestDate = date;
                        latest = ContentUris.withAppendedId(table, cursor.getLong(0));
                    }
                }
            } finally {
                cursor.close();
            }
        }
        return latest == null ? null : latest.toString();
    }
}
