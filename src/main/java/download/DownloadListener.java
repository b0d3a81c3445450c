package download;

/** Told how a download goes, on the main thread. status: 0 done, 2 failed. */
public interface DownloadListener {
    void onDownloadStart(String url);

    void onDownloadProgress(String url, long finished, long total);

    void onDownloadEnd(String url, int status);
}
