// Host stand-in (test class path only) for android.media.MediaMuxer: Robolectric's own shadow
// writes the raw sample bytes, not an MP4; this one writes a real MP4 file through Mp4File on
// stop(). Register it with @Config(shadows = Mp4MuxerShadow.class).
package host.media;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(MediaMuxer.class)
public class Mp4MuxerShadow {
  private final Mp4File file = new Mp4File();
  private String path;
  private int rotation;
  private boolean started;
  private boolean stopped;

  @Implementation
  protected void __constructor__(String path, int format) throws IOException {
    if (path == null) {
      throw new IllegalArgumentException("path must not be null");
    }
    // Refuses every other output format, unlike the platform muxer, which also takes WebM, 3GPP
    // and others.
    if (format != MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4) {
      throw new IllegalArgumentException("only MPEG-4 output here: " + format);
    }
    // Like the platform: the file is opened (and made) now.
    new RandomAccessFile(path, "rws").close();
    this.path = path;
  }

  @Implementation
  protected void setOrientationHint(int degrees) {
    if (started) {
      throw new IllegalStateException("Can't set rotation degrees due to wrong state.");
    }
    // Any angle is kept, unlike the platform, which throws IllegalArgumentException for anything
    // but 0, 90, 180 or 270.
    rotation = degrees;
  }

  @Implementation
  protected int addTrack(MediaFormat format) {
    if (started) {
      throw new IllegalStateException("Muxer is not initialized.");
    }
    file.addTrack(new MediaFormat(format));
    return file.tracks.size() - 1;
  }

  @Implementation
  protected void start() {
    if (started || file.tracks.isEmpty()) {
      throw new IllegalStateException("Can't start due to wrong state.");
    }
    started = true;
  }

  @Implementation
  protected void writeSampleData(int trackIndex, ByteBuffer data, MediaCodec.BufferInfo info) {
    if (!started || stopped) {
      throw new IllegalStateException("writeSampleData() is called in invalid state");
    }
    if (trackIndex < 0 || trackIndex >= file.tracks.size() || info.size < 0 || info.presentationTimeUs < 0) {
      throw new IllegalArgumentException("bad sample for track " + trackIndex);
    }
    byte[] bytes = new byte[info.size];
    ByteBuffer view = data.duplicate();
    view.position(info.offset);
    view.get(bytes);
    Mp4File.addSample(file.tracks.get(trackIndex), bytes, info.presentationTimeUs,
        (info.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0);
  }

  @Implementation
  protected void stop() {
    if (!started || stopped) {
      throw new IllegalStateException("Can't stop due to wrong state.");
    }
    stopped = true;
    try {
      file.write(path, rotation);
    } catch (IOException e) {
      throw new IllegalStateException("Failed to stop the muxer", e);
    }
  }

  @Implementation
  protected void release() {
    started = false;
  }
}
