package album;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import storage.StorageHelper;

/**
 * Reads the save folder and every known album folder, hidden ones too, again on one background
 * thread, so the albums match what is on disk; each known album keeps whether it is hidden.
 */
public final class AlbumScanner {
    private static final AlbumScanner INSTANCE = new AlbumScanner();

    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "album-scanner");
        thread.setDaemon(true);
        return thread;
    });

    private AlbumScanner() {
    }

    public static AlbumScanner getInstance() {
        return INSTANCE;
    }

    /** Starts a scan; the returned future is done when the albums are up to date. */
    public Future<?> startScan() {
        return executor.submit(new Runnable() {
            @Override
            public void run() {
                Map<String, Boolean> folders = new LinkedHashMap<>();
                folders.put(AlbumPathHelper.getAlbumPath(StorageHelper.getSaveDirectory()), false);
                AlbumManager manager = AlbumManager.getInstance();
                folders.putAll(manager.getAlbums());
                for (Map.Entry<String, Boolean> folder : folders.entrySet()) {
                    manager.refreshAlbum(folder.getKey(), folder.getValue());
                }
            }
        });
    }
}
