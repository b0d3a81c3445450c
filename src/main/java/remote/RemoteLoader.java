package remote;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One remote file: where it is served (getUrl), where its last good copy is kept (getLocalPath),
 * its bundled copy under assets (getRelativePath), and how it is read (parse).
 */
public abstract class RemoteLoader<T> {
    protected abstract String getUrl();

    protected abstract String getLocalPath();

    protected abstract String getRelativePath();

    /** Reads the file; null when it holds nothing usable. */
    protected abstract T parse(InputStream inputStream) throws Exception;

    /** The kept copy, else the bundled one, else null (also when it cannot be read). */
    T loadLocal(Context context) {
        File file = new File(getLocalPath());
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                T t = parse(in);
                if (t != null) {
                    return t;
                }
            } catch (Exception ignored) {
                // fall back to the bundled copy
            }
        }
        if (context != null) {
            try (InputStream in = context.getAssets().open(getRelativePath())) {
                return parse(in);
            } catch (Exception ignored) {
                // none bundled
            }
        }
        return null;
    }

    /** GETs the file (from this machine when the remote-server setting is on). */
    byte[] fetch() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(RemoteHosts.resolve(getUrl())).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " for " + getUrl());
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            }
        } finally {
            connection.disconnect();
        }
    }

    T parseBytes(byte[] bytes) throws Exception {
        return parse(new ByteArrayInputStream(bytes));
    }

    /** Keeps the fetched file as the local copy. */
    void saveLocal(byte[] bytes) throws IOException {
        File file = new File(getLocalPath());
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        File tmp = new File(file.getPath() + ".tmp");
        try (FileOutputStream out = new FileOutputStream(tmp)) {
            out.write(bytes);
        }
        if (!tmp.renameTo(file)) {
            tmp.delete();
            throw new IOException("cannot keep " + file);
        }
    }
}
