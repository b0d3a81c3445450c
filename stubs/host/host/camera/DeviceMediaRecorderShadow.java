// Stand-in under Robolectric for MediaRecorder's encoder: stop() leaves the recording's file,
// whose first frame the phone's decoder (MediaMetadataRetriever) then reads.
package host.camera;

import android.graphics.Bitmap;
import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;

/** Robolectric's MediaRecorder, writing a small MPEG-4 header file at the output path on stop. */
@Implements(MediaRecorder.class)
public class DeviceMediaRecorderShadow extends ShadowMediaRecorder {

    /** An ISO base-media "ftyp" box: what an MPEG-4 file starts with. */
    private static final byte[] FTYP = {0, 0, 0, 20, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
            'm', 'p', '4', '1'};

    /** The recording the phone finished last (its size and rates are the encoder's settings). */
    public static volatile DeviceMediaRecorderShadow lastRecording;

    @Implementation
    @Override
    protected void stop() {
        super.stop();
        lastRecording = this;
        String path = getOutputPath();
        if (path == null) {
            return;
        }
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(FTYP);
            out.write(new byte[1024]);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // The phone's decoder reads the recording's first frame (a plain picture of the recorded
        // size here), whether the file is opened by its path or by a descriptor (known here by its
        // file's path).
        DataSource.setFileDescriptorTransform((fd, offset) -> openedPath(fd));
        ShadowMediaMetadataRetriever.addFrame(file.getAbsolutePath(), -1,
                Bitmap.createBitmap(getVideoWidth(), getVideoHeight(), Bitmap.Config.ARGB_8888));
    }

    /** The file an open descriptor reads (Linux: /proc/self/fd/N). */
    private static String openedPath(FileDescriptor fd) {
        try {
            Field number = FileDescriptor.class.getDeclaredField("fd");
            number.setAccessible(true);
            return Files.readSymbolicLink(Paths.get("/proc/self/fd/" + number.getInt(fd))).toString();
        } catch (ReflectiveOperationException | IOException e) {
            return fd.toString();
        }
    }

    private double captureRate;

    /** Frames captured per second (a time-lapse recording sets it below the playback rate). */
    @Implementation
    protected void setCaptureRate(double fps) {
        captureRate = fps;
    }

    public double getCaptureRate() {
        return captureRate;
    }

    @Resetter
    public static void forgetRecordings() {
        lastRecording = null;
    }

    @Implementation
    protected void pause() {
    }

    @Implementation
    protected void resume() {
    }
}
