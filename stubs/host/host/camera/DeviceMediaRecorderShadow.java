// Stand-in under Robolectric for MediaRecorder's encoder: stop() leaves the recording's file.
package host.camera;

import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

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
