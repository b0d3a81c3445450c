package com.prisario.photoeditor.model.download;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import download.DownloadListener;

/**
 * The downloadable fonts: their state (as DownloadHelper's: 0 none, 1 queued, 2 running, 3 ready),
 * the download, and the callbacks per font URL. Use on the main thread.
 */
public final class FontDownloadManager {
    /** Told how a font download goes; getOwner() names who registered it, for clearCallbacks. */
    public interface Callback {
        void onDownloadStart(String url);

        /** progress 0..1 */
        void onDownloadProgress(String url, float progress);

        void onDownloadEnd(String url, boolean success);

        Object getOwner();
    }

    private static final Map<String, List<Callback>> CALLBACKS = new HashMap<>();

    private static final DownloadListener DISPATCHER = new DownloadListener() {
        @Override
        public void onDownloadStart(String url) {
            for (Callback c : callbacks(url)) {
                c.onDownloadStart(url);
            }
        }

        @Override
        public void onDownloadProgress(String url, long finished, long total) {
            float progress = total > 0 ? (float) finished / total : 0f;
            for (Callback c : callbacks(url)) {
                c.onDownloadProgress(url, progress);
            }
        }

        @Override
        public void onDownloadEnd(String url, int status) {
            for (Callback c : callbacks(url)) {
                c.onDownloadEnd(url, status == DownloadHelper.STATUS_OK);
            }
        }
    };

    private FontDownloadManager() {
    }

    private static List<Callback> callbacks(String url) {
        List<Callback> list = CALLBACKS.get(url);
        return list == null ? new ArrayList<Callback>() : new ArrayList<>(list);
    }

    public static int getState(String url) {
        return DownloadHelper.getDownloadState(url);
    }

    /** The font file of this URL (it exists once the state is 3). */
    public static String getFontPath(String url) {
        return DownloadHelper.getDownloadPath(url);
    }

    /** Registers a callback for this font; one equal to a registered one is not added twice. */
    public static void addCallback(String url, Callback callback) {
        List<Callback> list = CALLBACKS.get(url);
        if (list == null) {
            list = new ArrayList<>();
            CALLBACKS.put(url, list);
        }
        if (!list.contains(callback)) {
            list.add(callback);
        }
    }

    /** Registers the callback and starts the download unless it is running or done. */
    public static void startDownload(String url, Callback callback) {
        addCallback(url, callback);
        if (getState(url) == DownloadHelper.STATE_NONE) {
            DownloadHelper.download(url, DISPATCHER);
        }
    }

    /** Drops the callbacks this owner registered; other owners' callbacks stay. */
    public static void clearCallbacks(Object owner) {
        for (List<Callback> list : CALLBACKS.values()) {
            for (Iterator<Callback> it = list.iterator(); it.hasNext(); ) {
                if (it.next().getOwner() == owner) {
                    it.remove();
                }
            }
        }
    }
}
