package remote;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A file the app keeps from its server: read from its local copy, from the app's assets
 * (getRelativePath) when there is none, or fetched from getUrl into the local copy.
 */
public abstract class RemoteLoader<T> {

    protected abstract String getUrl();

    protected abstract String getLocalPath();

    protected abstract String getRelativePath();

    protected abstract T parse(InputStream inputStream) throws Exception;

    /** The local copy, else the bundled asset, else null. */
    public T loadLocal(Context context) {
        File file = new File(getLocalPath());
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                return parse(in);
            } catch (Exception ignored) {
            }
        }
        if (context != null) {
            try (InputStream in = context.getAssets().open(getRelativePath())) {
                return parse(in);
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    /** Fetches the server's file into the local copy and reads it; null when that fails. */
    public T loadRemote() {
        File file = new File(getLocalPath());
        File tmp = new File(file.getPath() + ".tmp");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(getUrl()).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            }
            if (!tmp.renameTo(file)) {
                return null;
            }
            try (InputStream in = new FileInputStream(file)) {
                return parse(in);
            }
        } catch (Exception e) {
            tmp.delete();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
