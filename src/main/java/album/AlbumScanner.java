package album;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import storage.StorageHelper;

/**
 * Reads the save folder and every known album folder again, on one background thread, so the
 * albums match what is on disk.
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
                Set<String> folders = new LinkedHashSet<>();
                folders.add(AlbumPathHelper.getAlbumPath(StorageHelper.getSaveDirectory()));
                AlbumManager manager = AlbumManager.getInstance();
                folders.addAll(manager.getAlbumPaths());
                for (String folder : folders) {
                    manager.refreshAlbum(folder, false);
                }
            }
        });
    }
}
