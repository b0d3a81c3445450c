package filter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * A filter of the download group. The filter list asks it for the address of the file it needs;
 * null means the look is built in and needs no download (FilterUI then treats it as ready).
 */
public class DownloadFilter extends CameraFilter {
    private final String downloadUrl;

    public DownloadFilter(String key, int thumbRes, int level, String downloadUrl, GPUImageFilter... passes) {
        super(key, thumbRes, level, passes);
        this.downloadUrl = downloadUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
