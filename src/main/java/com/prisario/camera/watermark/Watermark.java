package com.prisario.camera.watermark;

import remote.RemoteHosts;

/**
 * One watermark of the served list: its id, thumbnail and pack (zip) URLs, and whether it writes
 * the time ("format") and the location (its group's type names a location). Its key is the pack
 * URL: downloads and their callbacks are keyed by it.
 */
public class Watermark {
    private String id;
    private String thumbUrl;
    private String downloadUrl;
    private boolean format;
    private String type;
    private int pageIndex = -1;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /** The thumbnail URL, pointed at this machine when the remote-server setting is on. */
    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = RemoteHosts.resolve(thumbUrl);
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = RemoteHosts.resolve(downloadUrl);
    }

    /** The download key: the pack URL. */
    public String getKey() {
        return downloadUrl;
    }

    /** Whether the stamp writes the time under the picture. */
    public boolean hasFormat() {
        return format;
    }

    public void setFormat(boolean format) {
        this.format = format;
    }

    /** The type of the group it was listed in. */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /** Whether the stamp writes the location: watermarks of a group whose type names a location. */
    public boolean needsLocation() {
        return type != null && type.toLowerCase(java.util.Locale.ROOT).contains("location");
    }

    /** The pager page it was chosen on (-1 before). */
    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /** The folder the pack unzips to, under the unzip dir: "mark" + id. */
    public String getFolderName() {
        return "mark" + id;
    }
}
