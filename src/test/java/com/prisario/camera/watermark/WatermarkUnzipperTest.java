package com.prisario.camera.watermark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Packs unzip without directory entries, and never outside the target. */
@RunWith(RobolectricTestRunner.class)
public class WatermarkUnzipperTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final List<String> events = new ArrayList<>();

    private final WatermarkUnzipper.UnzipListener listener = new WatermarkUnzipper.UnzipListener() {
        @Override
        public void unziped(String zipPath, int id) {
            events.add("done " + id);
        }

        @Override
        public void unzipFailed(String zipPath, int id) {
            events.add("failed " + id);
        }
    };

    private void await() throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (events.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void packWithoutFolderEntriesUnzipsAndEscapingEntriesAreSkipped() throws Exception {
        File zip = folder.newFile("mark7.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("mark7/img/mark.png"));
            out.write(new byte[]{1, 2, 3});
            out.putNextEntry(new ZipEntry("../escape.txt"));
            out.write(new byte[]{4});
        }
        File target = new File(folder.getRoot(), "unzip");
        WatermarkUnzipper.unzipAsync(zip.getPath(), target.getPath(), listener, 4);
        await();
        assertEquals("[done 4]", events.toString());
        assertEquals(3, new File(target, "mark7/img/mark.png").length());
        assertFalse(new File(folder.getRoot(), "escape.txt").exists());
    }
}
