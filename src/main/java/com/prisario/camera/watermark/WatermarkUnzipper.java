/*
 * Extracts a zip archive into a folder, either directly through unzipFile or through unzipAsync,
 * which hands an UnzipTask to BackgroundExecutor. That task calls unzipFile and then notifies an
 * UnzipListener. Because unzipFile is static synchronized, the extractions it runs happen one at a
 * time.
 */
package com.prisario.camera.watermark;

import android.text.TextUtils;

import app.camera.BackgroundExecutor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class WatermarkUnzipper {
    /**
     * Returns silently on an empty path, a missing zip file or any exception, which is only
     * printed, so callers cannot tell success from failure. The destination folder is created
     * before the zip's existence is checked.
     */
    static synchronized void unzipFile(String zipFilePath, String destinationFolderPath) {
        if (!TextUtils.isEmpty(zipFilePath) && !TextUtils.isEmpty(destinationFolderPath)) {
            try {
                File destinationFolder = new File(destinationFolderPath);
                if (!destinationFolder.exists()) {
                    destinationFolder.mkdirs();
                }

                File zipFile = new File(zipFilePath);
                if (!zipFile.exists()) {
                    return;
                }

                // The trailing separator makes the prefix test exact: with destination /a/b, an
                // entry resolving to /a/bc/x fails the check, although the bare string /a/b would
                // match it.
                String canonicalDestination = destinationFolder.getCanonicalPath() + File.separator;
                // Entries are listed from the ZipInputStream, but their bytes are read through the
                // ZipFile for the same entry, so the archive is opened twice.
                try (ZipFile zf = new ZipFile(zipFile);
                     ZipInputStream stream = new ZipInputStream(new FileInputStream(zipFile))) {
                ZipEntry entry;
                while ((entry = stream.getNextEntry()) != null) {
                    String entryFileName = entry.getName();
                    File entryFile = new File(destinationFolderPath, entryFileName);
                    // Canonicalizing resolves .. segments, so a name like ../x resolves outside
                    // the folder and is rejected by the prefix check.
                    String entryDestinationPath = entryFile.getCanonicalPath();
                    // Skip entries that would be written outside the destination folder
                    if (!entryDestinationPath.startsWith(canonicalDestination)) {
                        continue;
                    }

                    if (entry.isDirectory()) {
                        entryFile.mkdirs();
                    } else {
                        byte[] buffer = new byte[1024];
                        // An existing file is truncated and overwritten. Its parent folder is
                        // created when missing.
                        entryFile.getParentFile().mkdirs();
                        try (OutputStream outputStream = new FileOutputStream(entryFile);
                             InputStream inputStream = zf.getInputStream(entry)) {
                            int len;
                            while ((len = inputStream.read(buffer)) != -1) {
                                outputStream.write(buffer, 0, len);
                            }
                        }
                    }
                }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Empty paths are dropped here with no listener callback. Otherwise the listener is called
     * once after the extraction attempt, whatever its outcome.
     */
    public static void unzipAsync(String zipPath, String targetFolder, UnzipListener listener, int id) {
        if (!TextUtils.isEmpty(zipPath) && !TextUtils.isEmpty(targetFolder)) {
            BackgroundExecutor.execute(new UnzipTask(zipPath, targetFolder, listener, id));
        }
    }

    /**
     * Receives the zip path and the caller's id, so one listener can tell several requests apart.
     */
    public interface UnzipListener {
        void unziped(String zipPath, int id);
    }
}
