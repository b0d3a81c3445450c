package resource;

import com.lb.library.ApplicationHolder;
import com.prisario.camera.watermark.Watermark;
import com.prisario.photoeditor.model.download.DownloadHelper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import download.DownloadListener;

/**
 * Downloads of watermark zips, by the watermark's key (its zip name), through the app's
 * DownloadHelper; the catalogue tells each key's URL ({@link #remember}). The chosen page is kept
 * per key while its download runs.
 */
public final class WatermarkDownloads {
    private static final Map<String, String> URLS = new HashMap<>();
    private static final Map<String, Integer> PAGES = new HashMap<>();

    private WatermarkDownloads() {
    }

    /** The catalogue names the URL of each key. */
    public static synchronized void remember(String key, String url) {
        if (key != null && url != null) {
            URLS.put(key, url);
        }
    }

    private static synchronized String url(String key) {
        String url = URLS.get(key);
        return url != null ? url : key;
    }

    /** Where the zip of this watermark is (or will be) stored; null for none. */
    public static String getDownloadPath(Watermark watermark) {
        if (watermark == null) {
            return null;
        }
        return DownloadHelper.getDownloadPath(url(watermark.getKey()));
    }

    /** 0 not downloaded, 1 queued, 2 running, 3 downloaded. */
    public static int getDownloadState(String key, String type) {
        return DownloadHelper.getDownloadState(url(key));
    }

    public static void registerListener(String key, String type, DownloadListener listener) {
        DownloadHelper.addListener(url(key), listener);
    }

    public static void download(String key, String type, DownloadListener listener) {
        DownloadHelper.download(url(key), listener);
    }

    public static synchronized void savePageIndex(String key, int page) {
        PAGES.put(key, page);
    }

    public static synchronized int getPageIndex(String key) {
        Integer page = PAGES.get(key);
        return page == null ? -1 : page;
    }

    /** The folder the zips unpack into, one "mark" + name folder per watermark. */
    public static String getUnzipDir() {
        File dir = new File(ApplicationHolder.getInstance().getApplication().getFilesDir(), "watermark");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
