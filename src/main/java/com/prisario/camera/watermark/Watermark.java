package com.prisario.camera.watermark;

/**
 * One watermark of the catalogue: its id (the key of its download), thumbnail and zip URLs, and
 * whether it prints live text such as the place (format). The page index records which catalogue
 * page it was chosen on.
 */
public class Watermark {
    private String id;
    private String thumbUrl;
    private String downloadUrl;
    private boolean format;
    private int pageIndex = -1;

    public String getKey() {
        // The download is keyed by its zip's file name, e.g. "w12.zip".
        if (downloadUrl == null) {
            return id;
        }
        int slash = downloadUrl.lastIndexOf('/');
        return slash >= 0 ? downloadUrl.substring(slash + 1) : downloadUrl;
    }

    /** The folder name of the unzipped watermark ("mark" + name under the unzip folder). */
    public String getName() {
        return id;
    }

    public String getImageUrl() {
        return thumbUrl;
    }

    public String getIcon() {
        return thumbUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    /** A formatted watermark prints the current place, so it needs a location. */
    public boolean needsLocation() {
        return format;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        resource.WatermarkDownloads.remember(getKey(), downloadUrl);
    }

    public void setFormat(boolean format) {
        this.format = format;
    }
}
