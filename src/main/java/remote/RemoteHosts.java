package remote;

/**
 * Where remote files are fetched from. The system property {@value #PROPERTY} (a base URL such as
 * "http://127.0.0.1:8080/"), when set, takes the place of the scheme and host of every remote URL
 * the app builds (the list and config URLs, the list's server base, thumbnails and packs), so runs
 * and tests fetch from this machine; unset, URLs stay as given.
 */
public final class RemoteHosts {
    public static final String PROPERTY = "remote.server.url";

    private RemoteHosts() {
    }

    public static String resolve(String url) {
        String base = System.getProperty(PROPERTY);
        if (url == null || base == null || base.isEmpty()) {
            return url;
        }
        int scheme = url.indexOf("://");
        if (scheme < 0) {
            return url;
        }
        int pathStart = url.indexOf('/', scheme + 3);
        String path = pathStart < 0 ? "" : url.substring(pathStart + 1);
        return (base.endsWith("/") ? base : base + "/") + path;
    }
}
