/*
 * Holds one media item's two ids, type, path, album and folder names, capture time, pixel size,
 * byte size, coordinates, address and location name, read and written through plain accessors.
 * isVideo compares the type with the video constant.
 */
package com.prisario.gallery.entity;

/** One photo or video file in the gallery. mediaType follows MediaStore: 1 image, 3 video. */
public class ImageEntity {
    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 3;

    private long id;
    private long mediaId;
    /**
     * An item whose type is never set counts as a photo, so isVideo returns false for it.
     */
    private int mediaType = MEDIA_TYPE_IMAGE;
    private String path;
    private String albumName;
    private String folderName;
    private long dateTaken;
    private int width;
    private int height;
    private long size;
    /**
     * The coordinates stay 0.0 until set, which is itself a valid position, so 0.0 alone does not
     * show that no location was stored.
     */
    private double latitude;
    private double longitude;
    private String address;
    private String locationName;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public long getMediaId() { return mediaId; }
    public void setMediaId(long mediaId) { this.mediaId = mediaId; }
    public int getMediaType() { return mediaType; }
    public void setMediaType(int mediaType) { this.mediaType = mediaType; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getAlbumName() { return albumName; }
    public void setAlbumName(String albumName) { this.albumName = albumName; }
    public String getFolderName() { return folderName; }
    public void setFolderName(String folderName) { this.folderName = folderName; }
    public long getDateTaken() { return dateTaken; }
    public void setDateTaken(long dateTaken) { this.dateTaken = dateTaken; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }
    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public void setLocationName(String locationName) { this.locationName = locationName; }

    /**
     * Only type 3 counts; any other value, including types not listed here, is treated as not a
     * video.
     */
    public boolean isVideo() {
        return mediaType == MEDIA_TYPE_VIDEO;
    }
}
