package com.prisario.camera.watermark;

import android.text.TextUtils;

import app.camera.BackgroundExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class WatermarkUnzipper {
    /**
     * Synchronized on the class, so only one archive is extracted at a time. Returns whether the
     * whole archive was extracted; empty paths, a missing or broken archive, or any write error
     * give false. Entries that would land outside the destination are skipped.
     */
    static synchronized boolean unzipFile(String zipFilePath, String destinationFolderPath) {
        if (TextUtils.isEmpty(zipFilePath) || TextUtils.isEmpty(destinationFolderPath)) {
            return false;
        }
        File zipFile = new File(zipFilePath);
        if (!zipFile.isFile()) {
            return false;
        }
        File destinationFolder = new File(destinationFolderPath);
        if (!destinationFolder.exists()) {
            destinationFolder.mkdirs();
        }
        try (ZipFile zf = new ZipFile(zipFile)) {
            // The trailing separator stops a sibling folder such as "wm2" from passing the
            // prefix test for "wm".
            String canonicalDestination = destinationFolder.getCanonicalPath() + File.separator;
            Enumeration<? extends ZipEntry> entries = zf.entries();
            byte[] buffer = new byte[8192];
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File entryFile = new File(destinationFolderPath, entry.getName());
                // The canonical form collapses ".." segments, so the prefix check sees the real
                // target. Skip entries that would be written outside the destination folder.
                if (!entryFile.getCanonicalPath().startsWith(canonicalDestination)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    entryFile.mkdirs();
                    continue;
                }
                // Parents are made here, so archives without directory entries unzip too.
                File parent = entryFile.getParentFile();
                if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                    return false;
                }
                try (InputStream inputStream = zf.getInputStream(entry);
                     OutputStream outputStream = new FileOutputStream(entryFile)) {
                    int len;
                    while ((len = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, len);
                    }
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Empty paths start no task, so the listener is never called.
     */
    public static void unzipAsync(String zipPath, String targetFolder, UnzipListener listener, int id) {
        if (!TextUtils.isEmpty(zipPath) && !TextUtils.isEmpty(targetFolder)) {
            BackgroundExecutor.execute(new UnzipTask(zipPath, targetFolder, listener, id));
        }
    }

    public interface UnzipListener {
        void unziped(String zipPath, int id);

        /** The archive could not be extracted (it has been deleted, so it downloads again). */
        default void unzipFailed(String zipPath, int id) {
        }
    }
}
