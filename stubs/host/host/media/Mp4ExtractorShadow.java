// Host stand-in (test class path only) for android.media.MediaExtractor: Robolectric runs no
// native demuxer, so this one reads real MP4 files through Mp4File. Register it with
// @Config(shadows = Mp4ExtractorShadow.class).
package host.media;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(MediaExtractor.class)
public class Mp4ExtractorShadow {
  private Mp4File file;
  private final List<Integer> selected = new ArrayList<>();
  private int[] cursor = new int[0];

  @Implementation
  protected void __constructor__() {
  }

  @Implementation
  protected void setDataSource(String path) throws IOException {
    // Reads only a local file path, unlike the platform method, which also takes an http URL.
    file = Mp4File.read(path);
    cursor = new int[file.tracks.size()];
  }

  @Implementation
  protected int getTrackCount() {
    return file == null ? 0 : file.tracks.size();
  }

  @Implementation
  protected MediaFormat getTrackFormat(int index) {
    // The format holds only what Mp4File read (mime, size or rate and channels, max input size,
    // duration); unlike the platform extractor, it carries no codec-specific data such as csd-0.
    return new MediaFormat(file.tracks.get(index).format);
  }

  @Implementation
  protected void selectTrack(int index) {
    if (!selected.contains(index)) {
      selected.add(index);
    }
  }

  @Implementation
  protected void unselectTrack(int index) {
    selected.remove(Integer.valueOf(index));
  }

  /** The selected track whose next sample comes first, or -1 when all are read. */
  @Implementation
  protected int getSampleTrackIndex() {
    int best = -1;
    long bestTime = Long.MAX_VALUE;
    for (int t : selected) {
      List<Mp4File.Sample> s = file.tracks.get(t).samples;
      if (cursor[t] < s.size() && s.get(cursor[t]).timeUs < bestTime) {
        best = t;
        bestTime = s.get(cursor[t]).timeUs;
      }
    }
    return best;
  }

  private Mp4File.Sample current() {
    int t = getSampleTrackIndex();
    return t < 0 ? null : file.tracks.get(t).samples.get(cursor[t]);
  }

  @Implementation
  protected long getSampleTime() {
    Mp4File.Sample s = current();
    return s == null ? -1 : s.timeUs;
  }

  @Implementation
  protected int getSampleFlags() {
    Mp4File.Sample s = current();
    return s != null && s.sync ? MediaExtractor.SAMPLE_FLAG_SYNC : 0;
  }

  @Implementation
  protected int readSampleData(ByteBuffer buffer, int offset) {
    Mp4File.Sample s = current();
    if (s == null) {
      return -1;
    }
    buffer.clear();
    buffer.position(offset);
    buffer.put(s.data, s.offset, s.size);
    buffer.position(offset);
    buffer.limit(offset + s.size);
    return s.size;
  }

  @Implementation
  protected boolean advance() {
    int t = getSampleTrackIndex();
    if (t < 0) {
      return false;
    }
    cursor[t]++;
    return getSampleTrackIndex() >= 0;
  }

  @Implementation
  protected void seekTo(long timeUs, int mode) {
    for (int t : selected) {
      List<Mp4File.Sample> s = file.tracks.get(t).samples;
      int previous = -1;
      int next = -1;
      for (int i = 0; i < s.size(); i++) {
        if (!s.get(i).sync) {
          continue;
        }
        if (s.get(i).timeUs <= timeUs) {
          previous = i;
        } else if (next < 0) {
          next = i;
        }
      }
      int pick;
      if (mode == MediaExtractor.SEEK_TO_NEXT_SYNC) {
        pick = previous >= 0 && s.get(previous).timeUs == timeUs ? previous : next;
      } else if (mode == MediaExtractor.SEEK_TO_CLOSEST_SYNC && previous >= 0 && next >= 0) {
        pick = timeUs - s.get(previous).timeUs <= s.get(next).timeUs - timeUs ? previous : next;
      } else {
        pick = previous >= 0 ? previous : next;
      }
      cursor[t] = pick < 0 ? s.size() : pick;
    }
  }

  @Implementation
  protected void release() {
    file = null;
    selected.clear();
  }
}
