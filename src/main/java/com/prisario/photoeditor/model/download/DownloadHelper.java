/*
 * Tracks each URL's download in two static maps guarded by the class lock and runs fetches on a
 * two-thread pool. download() registers the listener, marks the URL queued and submits fetch(),
 * which marks it running, streams into a .part file and renames it onto getDownloadPath().
 * Listeners hear start, progress and end through MainHandler. The end message clears both maps for
 * the URL, so a listener serves one download only.
 */
package com.prisario.photoeditor.model.download;

import android.app.Activity;
import android.content.Context;

import com.lb.library.ApplicationHolder;
import com.lb.library.MainHandler;
import com.lb.library.MessageToast;
import com.lb.library.dialog.CommenMaterialDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import download.DownloadListener;
import media.hd.photo.selfie.camera.R;

/**
 * Downloads files by URL into the app's files dir ("download/"), one download per URL at a time,
 * telling the listeners on the main thread. States: 0 not downloaded, 1 queued, 2 running,
 * 3 downloaded (the file exists).
 */
public final class DownloadHelper {
    /**
     * Values of getDownloadState(); 1 and 2 come only from RUNNING, and 3 only from the file
     * existing.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_QUEUED = 1;
    public static final int STATE_RUNNING = 2;
    public static final int STATE_DONE = 3;
    public static final int STATUS_OK = 0;
    public static final int STATUS_FAILED = 2;

    /**
     * At most two fetches run at once, and later ones wait in state 1. Daemon threads do not keep
     * the process alive.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2, r -> {
        Thread t = new Thread(r, "download");
        t.setDaemon(true);
        return t;
    });
    /**
     * Holds state 1 or 2 while a download is in flight; while an entry is here, another download()
     * of that URL only adds its listener.
     */
    private static final Map<String, Integer> RUNNING = new HashMap<>();
    private static final Map<String, List<DownloadListener>> LISTENERS = new HashMap<>();
    private static volatile Context appContext;
    private static boolean updateDialogShown;

    private DownloadHelper() {
    }

    /** Gives the helper a context for the files dir (else the application from ApplicationHolder is used). */
    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private static Context context() {
        Context c = appContext;
        if (c == null) {
            c = ApplicationHolder.getInstance().getApplication();
        }
        if (c == null) {
            throw new IllegalStateException("DownloadHelper.init was not called");
        }
        return c;
    }

    /** Where the file of this URL is stored: its last path part, after a hash of the whole URL. */
    public static String getDownloadPath(String url) {
        String name = url;
        int q = name.indexOf('?');
        if (q >= 0) {
            name = name.substring(0, q);
        }
        // Characters other than letters, digits, dot, underscore and hyphen become "_", e.g. "my
        // font.ttf" gives "my_font.ttf"; a URL ending in "/" leaves the name empty.
        name = name.substring(name.lastIndexOf('/') + 1).replaceAll("[^A-Za-z0-9._-]", "_");
        File dir = new File(context().getFilesDir(), "download");
        return new File(dir, Integer.toHexString(url.hashCode()) + "_" + name).getAbsolutePath();
    }

    /**
     * RUNNING is checked first, so between the rename and the end message the state still reads 2
     * although the file exists.
     */
    public static synchronized int getDownloadState(String url) {
        Integer state = RUNNING.get(url);
        if (state != null) {
            return state;
        }
        return new File(getDownloadPath(url)).isFile() ? STATE_DONE : STATE_NONE;
    }

    /** Adds a listener to this URL's download (running or later) without starting one. */
    public static synchronized void addListener(String url, DownloadListener listener) {
        List<DownloadListener> list = LISTENERS.get(url);
        if (list == null) {
            list = new ArrayList<>();
            LISTENERS.put(url, list);
        }
        if (listener != null && !list.contains(listener)) {
            list.add(listener);
        }
    }

    /**
     * Starts downloading the URL unless it is already running; the listener is told either way.
     * Call on the main thread.
     */
    public static synchronized void download(final String url, DownloadListener listener) {
        List<DownloadListener> list = LISTENERS.get(url);
        if (list == null) {
            list = new ArrayList<>();
            LISTENERS.put(url, list);
        }
        if (listener != null && !list.contains(listener)) {
            list.add(listener);
        }
        // The listener just added still gets the remaining messages of the running download,
        // including its end.
        if (RUNNING.containsKey(url)) {
            return;
        }
        RUNNING.put(url, STATE_QUEUED);
        final File target = new File(getDownloadPath(url));
        EXECUTOR.execute(() -> fetch(url, target));
    }

    private static void fetch(final String url, File target) {
        synchronized (DownloadHelper.class) {
            RUNNING.put(url, STATE_RUNNING);
        }
        post(url, l -> l.onDownloadStart(url));
        boolean ok = false;
        // Writing to target.part first keeps a partial file from being taken as done by
        // getDownloadState().
        File tmp = new File(target.getPath() + ".part");
        HttpURLConnection connection = null;
        try {
            target.getParentFile().mkdirs();
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Any response other than 200 skips the copy and ends as STATUS_FAILED.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // getContentLength() is -1 when no length is sent, and listeners then get -1 as
                // total.
                final long total = connection.getContentLength();
                long done = 0;
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                    byte[] buffer = new byte[16 * 1024];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                        done += n;
                        final long finished = done;
                        post(url, l -> l.onDownloadProgress(url, finished, total));
                    }
                }
                // Success needs the byte count to match a known length (any count is accepted when
                // the length is -1) and a working rename.
                ok = (total < 0 || done == total) && tmp.renameTo(target);
            }
        } catch (IOException e) {
            ok = false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            // Removes a partial or rejected file; after a successful rename it finds nothing.
            tmp.delete();
        }
        final int status = ok ? STATUS_OK : STATUS_FAILED;
        // Clearing the maps and calling the listeners in one main-thread message means a listener
        // added on the main thread before this message runs still gets the end.
        MainHandler.get().post(() -> {
            List<DownloadListener> listeners;
            synchronized (DownloadHelper.class) {
                RUNNING.remove(url);
                listeners = LISTENERS.remove(url);
            }
            if (listeners != null) {
                for (DownloadListener l : listeners) {
                    l.onDownloadEnd(url, status);
                }
            }
        });
    }

    private interface Call {
        void on(DownloadListener l);
    }

    private static void post(final String url, final Call call) {
        MainHandler.get().post(() -> {
            List<DownloadListener> listeners;
            synchronized (DownloadHelper.class) {
                List<DownloadListener> list = LISTENERS.get(url);
                // Copied under the lock, so a listener may call download() or addListener() during
                // the loop without changing the list being iterated.
                listeners = list == null ? null : new ArrayList<>(list);
            }
            if (listeners != null) {
                for (DownloadListener l : listeners) {
                    call.on(l);
                }
            }
        });
    }

    public static void showDownloadError(Activity activity) {
        MessageToast.show(activity, R.string.photoeditor_download_failed);
    }

    /** Tells the user once per run that new items can be downloaded. */
    public static void showUpdateDialog(Activity activity) {
        // The flag is static, so the dialog shows at most once per process; a finishing activity
        // does not use up that one showing.
        if (updateDialogShown || activity.isFinishing()) {
            return;
        }
        updateDialogShown = true;
        CommenMaterialDialog.Params params = new CommenMaterialDialog.Params();
        params.title = activity.getString(R.string.photoeditor_update_title);
        params.message = activity.getString(R.string.photoeditor_update_message);
        params.positiveText = activity.getString(android.R.string.ok);
        CommenMaterialDialog.show(activity, params);
    }
}
