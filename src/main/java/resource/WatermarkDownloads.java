package resource;

import com.lb.library.StorageUtil;
import com.prisario.camera.watermark.Watermark;
import com.prisario.photoeditor.model.download.DownloadHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import download.DownloadListener;

/**
 * Watermark pack downloads, keyed by the pack URL (Watermark.getKey()), on DownloadHelper.
 * States: 0 not downloaded, 1 queued, 2 running, 3 downloaded. Listeners are kept per key (weakly,
 * as list items come and go) and told of every download of that key. The type ("watermark")
 * names the kind of resource; all packs are kept alike. Use on the main thread.
 */
public final class WatermarkDownloads {
    private static final Map<String, List<WeakReference<DownloadListener>>> LISTENERS = new HashMap<>();
    private static final Map<String, Integer> PAGE_INDEX = new HashMap<>();

    private static final DownloadListener DISPATCHER = new DownloadListener() {
        @Override
        public void onDownloadStart(String url) {
            for (DownloadListener l : listeners(url)) {
                l.onDownloadStart(url);
            }
        }

        @Override
        public void onDownloadProgress(String url, long finished, long total) {
            for (DownloadListener l : listeners(url)) {
                l.onDownloadProgress(url, finished, total);
            }
        }

        @Override
        public void onDownloadEnd(String url, int status) {
            if (status != DownloadHelper.STATUS_OK) {
                PAGE_INDEX.remove(url);
            }
            for (DownloadListener l : listeners(url)) {
                l.onDownloadEnd(url, status);
            }
        }
    };

    private WatermarkDownloads() {
    }

    private static List<DownloadListener> listeners(String key) {
        List<DownloadListener> out = new ArrayList<>();
        List<WeakReference<DownloadListener>> list = LISTENERS.get(key);
        if (list != null) {
            for (Iterator<WeakReference<DownloadListener>> it = list.iterator(); it.hasNext(); ) {
                DownloadListener l = it.next().get();
                if (l == null) {
                    it.remove();
                } else {
                    out.add(l);
                }
            }
        }
        return out;
    }

    /** Where the pack of this watermark is (or will be) downloaded. */
    public static String getDownloadPath(Watermark watermark) {
        if (watermark == null || watermark.getKey() == null) {
            return null;
        }
        return DownloadHelper.getDownloadPath(watermark.getKey());
    }

    public static int getDownloadState(String key, String type) {
        return key == null ? DownloadHelper.STATE_NONE : DownloadHelper.getDownloadState(key);
    }

    /** Adds the listener to this key's, once. */
    public static void registerListener(String key, String type, DownloadListener listener) {
        if (key == null || listener == null) {
            return;
        }
        List<WeakReference<DownloadListener>> list = LISTENERS.get(key);
        if (list == null) {
            list = new ArrayList<>();
            LISTENERS.put(key, list);
        }
        for (WeakReference<DownloadListener> ref : list) {
            if (ref.get() == listener) {
                return;
            }
        }
        list.add(new WeakReference<>(listener));
    }

    public static void savePageIndex(String key, int index) {
        PAGE_INDEX.put(key, index);
    }

    /** The index saved for this key, or -1. */
    public static int getPageIndex(String key) {
        Integer index = PAGE_INDEX.get(key);
        return index == null ? -1 : index;
    }

    /** Starts downloading the pack of this key (unless running), telling the listener. */
    public static void download(String key, String type, DownloadListener listener) {
        registerListener(key, type, listener);
        DownloadHelper.download(key, DISPATCHER);
    }

    /** The folder packs unzip into, without a trailing "/"; each pack makes its mark&lt;id&gt; folder. */
    public static String getUnzipDir() {
        return StorageUtil.getRootPath() + "watermark/unzip";
    }
}
