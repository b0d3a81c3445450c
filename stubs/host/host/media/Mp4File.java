// Host stand-in (test class path only): the MP4 container work that Android's native media
// framework does for MediaExtractor and MediaMuxer, which Robolectric does not run. Reads and
// writes plain ISO-BMFF files: one sample description per track, no fragments, no edit lists.
package host.media;

import android.media.MediaFormat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Tracks and samples of one MP4 file. */
public final class Mp4File {

  /** One track: its format and its samples in decode order. */
  public static final class Track {
    public final MediaFormat format;
    public final List<Sample> samples = new ArrayList<>();

    Track(MediaFormat format) {
      this.format = format;
    }

    boolean isVideo() {
      String mime = format.getString(MediaFormat.KEY_MIME);
      return mime != null && mime.startsWith("video/");
    }
  }

  /** One sample: where its bytes are, when it shows, whether it is a key frame. */
  public static final class Sample {
    public final long timeUs;
    public final boolean sync;
    final byte[] data;
    final int offset;
    public final int size;

    Sample(long timeUs, boolean sync, byte[] data, int offset, int size) {
      this.timeUs = timeUs;
      this.sync = sync;
      this.data = data;
      this.offset = offset;
      this.size = size;
    }

    public byte[] bytes() {
      byte[] out = new byte[size];
      System.arraycopy(data, offset, out, 0, size);
      return out;
    }
  }

  public final List<Track> tracks = new ArrayList<>();

  // ---------------------------------------------------------------- reading

  public static Mp4File read(String path) throws IOException {
    byte[] file = Files.readAllBytes(new File(path).toPath());
    Mp4File mp4 = new Mp4File();
    ByteBuffer buf = ByteBuffer.wrap(file);
    int moov = find(buf, 0, file.length, "moov");
    if (moov < 0) {
      throw new IOException("not an MP4 file (no moov): " + path);
    }
    int moovEnd = moov + buf.getInt(moov);
    for (int p = moov + 8; p < moovEnd; p += buf.getInt(p)) {
      if (type(buf, p).equals("trak")) {
        mp4.tracks.add(readTrack(buf, file, p + 8, p + buf.getInt(p)));
      }
      if (buf.getInt(p) < 8) {
        break;
      }
    }
    return mp4;
  }

  private static Track readTrack(ByteBuffer b, byte[] file, int start, int end) throws IOException {
    int mdia = need(b, start, end, "mdia");
    int mdhd = need(b, mdia + 8, mdia + b.getInt(mdia), "mdhd");
    boolean v1 = b.get(mdhd + 8) == 1;
    long timescale = b.getInt(mdhd + (v1 ? 28 : 20)) & 0xffffffffL;
    int hdlr = need(b, mdia + 8, mdia + b.getInt(mdia), "hdlr");
    String handler = type(b, hdlr + 12);
    int minf = need(b, mdia + 8, mdia + b.getInt(mdia), "minf");
    int stbl = need(b, minf + 8, minf + b.getInt(minf), "stbl");
    int stblEnd = stbl + b.getInt(stbl);
    int stsd = need(b, stbl + 8, stblEnd, "stsd");
    int entry = stsd + 16;
    String fourcc = type(b, entry);
    MediaFormat format;
    if (handler.equals("vide")) {
      format = MediaFormat.createVideoFormat(mimeOf(fourcc), b.getShort(entry + 32) & 0xffff,
          b.getShort(entry + 34) & 0xffff);
    } else if (handler.equals("soun")) {
      format = MediaFormat.createAudioFormat(mimeOf(fourcc), b.getInt(entry + 32) >>> 16,
          b.getShort(entry + 24) & 0xffff);
    } else {
      format = new MediaFormat();
      format.setString(MediaFormat.KEY_MIME, "application/octet-stream");
    }
    Track track = new Track(format);

    // sizes
    int stsz = need(b, stbl + 8, stblEnd, "stsz");
    int fixedSize = b.getInt(stsz + 12);
    int count = b.getInt(stsz + 16);
    int[] sizes = new int[count];
    for (int i = 0; i < count; i++) {
      sizes[i] = fixedSize != 0 ? fixedSize : b.getInt(stsz + 20 + 4 * i);
    }
    // decode times
    long[] times = new long[count];
    int stts = need(b, stbl + 8, stblEnd, "stts");
    long t = 0;
    int n = 0;
    for (int e = 0, entries = b.getInt(stts + 12); e < entries; e++) {
      int runs = b.getInt(stts + 16 + 8 * e);
      long delta = b.getInt(stts + 20 + 8 * e) & 0xffffffffL;
      for (int r = 0; r < runs && n < count; r++) {
        times[n++] = t;
        t += delta;
      }
    }
    // key frames (no stss: every sample is one)
    boolean[] sync = new boolean[count];
    int stss = find(b, stbl + 8, stblEnd, "stss");
    if (stss < 0) {
      java.util.Arrays.fill(sync, true);
    } else {
      for (int e = 0, entries = b.getInt(stss + 12); e < entries; e++) {
        int number = b.getInt(stss + 16 + 4 * e);
        if (number >= 1 && number <= count) {
          sync[number - 1] = true;
        }
      }
    }
    // chunk offsets
    int stco = find(b, stbl + 8, stblEnd, "stco");
    boolean co64 = stco < 0;
    if (co64) {
      stco = need(b, stbl + 8, stblEnd, "co64");
    }
    int chunks = b.getInt(stco + 12);
    long[] chunkOffsets = new long[chunks];
    for (int c = 0; c < chunks; c++) {
      chunkOffsets[c] = co64 ? b.getLong(stco + 16 + 8 * c) : b.getInt(stco + 16 + 4 * c) & 0xffffffffL;
    }
    // samples per chunk
    int stsc = need(b, stbl + 8, stblEnd, "stsc");
    int stscEntries = b.getInt(stsc + 12);
    int sample = 0;
    for (int c = 0; c < chunks && sample < count; c++) {
      int perChunk = 0;
      for (int e = 0; e < stscEntries; e++) {
        if (b.getInt(stsc + 16 + 12 * e) <= c + 1) {
          perChunk = b.getInt(stsc + 20 + 12 * e);
        }
      }
      long offset = chunkOffsets[c];
      for (int s = 0; s < perChunk && sample < count; s++, sample++) {
        // These are decode times from stts with no ctts composition offsets, so for streams with
        // B-frames they differ from the presentation times the platform extractor gives.
        track.samples.add(new Sample(times[sample] * 1_000_000L / timescale, sync[sample], file,
            (int) offset, sizes[sample]));
        offset += sizes[sample];
      }
    }
    int max = 0;
    for (int size : sizes) {
      max = Math.max(max, size);
    }
    format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, Math.max(1, max));
    format.setLong(MediaFormat.KEY_DURATION, t * 1_000_000L / timescale);
    return track;
  }

  private static String mimeOf(String fourcc) {
    switch (fourcc) {
      case "avc1": case "avc3": return MediaFormat.MIMETYPE_VIDEO_AVC;
      case "hvc1": case "hev1": return MediaFormat.MIMETYPE_VIDEO_HEVC;
      case "mp4v": return MediaFormat.MIMETYPE_VIDEO_MPEG4;
      case "mp4a": return MediaFormat.MIMETYPE_AUDIO_AAC;
      default: return "application/" + fourcc;
    }
  }

  private static String fourccOf(String mime) {
    switch (mime) {
      case MediaFormat.MIMETYPE_VIDEO_HEVC: return "hvc1";
      case MediaFormat.MIMETYPE_VIDEO_MPEG4: return "mp4v";
      case MediaFormat.MIMETYPE_AUDIO_AAC: return "mp4a";
      default: return mime.startsWith("audio/") ? "mp4a" : "avc1";
    }
  }

  private static String type(ByteBuffer b, int at) {
    byte[] t = new byte[4];
    for (int i = 0; i < 4; i++) {
      t[i] = b.get(at + 4 + i);
    }
    return new String(t, StandardCharsets.US_ASCII);
  }

  private static int find(ByteBuffer b, int start, int end, String type) {
    for (int p = start; p + 8 <= end; ) {
      int size = b.getInt(p);
      if (type(b, p).equals(type)) {
        return p;
      }
      if (size < 8) {
        return -1;
      }
      p += size;
    }
    return -1;
  }

  private static int need(ByteBuffer b, int start, int end, String type) throws IOException {
    int p = find(b, start, end, type);
    if (p < 0) {
      throw new IOException("MP4 box missing: " + type);
    }
    return p;
  }

  // ---------------------------------------------------------------- writing

  /** Writes the tracks as one MP4: ftyp, mdat (one chunk per track), moov. */
  public void write(String path, int rotation) throws IOException {
    ByteArrayOutputStream data = new ByteArrayOutputStream();
    long[] chunkOffsets = new long[tracks.size()];
    int headerSize = 24 + 8; // ftyp + mdat header
    for (int i = 0; i < tracks.size(); i++) {
      chunkOffsets[i] = headerSize + data.size();
      for (Sample s : tracks.get(i).samples) {
        data.write(s.data, s.offset, s.size);
      }
    }
    Box ftyp = new Box("ftyp").str("isom").u32(0x200).str("isom").str("mp42");
    Box moov = new Box("moov");
    long movieMs = 0;
    for (int i = 0; i < tracks.size(); i++) {
      movieMs = Math.max(movieMs, durationUs(tracks.get(i)) / 1000);
    }
    moov.add(new Box("mvhd").u32(0).u32(0).u32(0).u32(1000).u32((int) movieMs).u32(0x00010000)
        .u16(0x0100).u16(0).u32(0).u32(0).matrix(0).zeros(24).u32(tracks.size() + 1));
    for (int i = 0; i < tracks.size(); i++) {
      moov.add(trak(i, tracks.get(i), chunkOffsets[i], rotation));
    }
    try (FileOutputStream out = new FileOutputStream(path)) {
      out.write(ftyp.bytes());
      out.write(ByteBuffer.allocate(8).putInt(8 + data.size()).put("mdat".getBytes(StandardCharsets.US_ASCII)).array());
      data.writeTo(out);
      out.write(moov.bytes());
    }
  }

  private static long durationUs(Track track) {
    List<Sample> s = track.samples;
    if (s.isEmpty()) {
      return 0;
    }
    long last = s.get(s.size() - 1).timeUs;
    long delta = s.size() > 1 ? last - s.get(s.size() - 2).timeUs : 0;
    return last + delta;
  }

  private static Box trak(int index, Track track, long chunkOffset, int rotation) {
    boolean video = track.isVideo();
    MediaFormat f = track.format;
    int width = video ? f.getInteger(MediaFormat.KEY_WIDTH) : 0;
    int height = video ? f.getInteger(MediaFormat.KEY_HEIGHT) : 0;
    long durUs = durationUs(track);
    Box tkhd = new Box("tkhd").u32(3).u32(0).u32(0).u32(index + 1).u32(0).u32((int) (durUs / 1000))
        .zeros(8).u16(0).u16(0).u16(video ? 0 : 0x0100).u16(0).matrix(rotation)
        .u32(width << 16).u32(height << 16);
    Box mdhd = new Box("mdhd").u32(0).u32(0).u32(0).u32(1_000_000).u32((int) durUs).u16(0x55c4).u16(0);
    Box hdlr = new Box("hdlr").u32(0).u32(0).str(video ? "vide" : "soun").zeros(12)
        .bytes((video ? "VideoHandle\0" : "SoundHandle\0").getBytes(StandardCharsets.US_ASCII));
    Box header = video ? new Box("vmhd").u32(1).zeros(8) : new Box("smhd").u32(0).u32(0);
    Box dinf = new Box("dinf").add(new Box("dref").u32(0).u32(1).add(new Box("url ").u32(1)));
    String mime = f.getString(MediaFormat.KEY_MIME);
    // The sample entry gets no child boxes (no avcC, hvcC or esds), so unlike the platform muxer,
    // which builds these from the csd buffers, the file holds no codec-specific data.
    Box entry = new Box(fourccOf(mime)).zeros(6).u16(1);
    if (video) {
      entry.zeros(16).u16(width).u16(height).u32(0x00480000).u32(0x00480000).u32(0).u16(1)
          .zeros(32).u16(0x18).u16(0xffff);
    } else {
      int channels = f.containsKey(MediaFormat.KEY_CHANNEL_COUNT) ? f.getInteger(MediaFormat.KEY_CHANNEL_COUNT) : 2;
      int rate = f.containsKey(MediaFormat.KEY_SAMPLE_RATE) ? f.getInteger(MediaFormat.KEY_SAMPLE_RATE) : 44100;
      entry.zeros(8).u16(channels).u16(16).u16(0).u16(0).u32(rate << 16);
    }
    Box stsd = new Box("stsd").u32(0).u32(1).add(entry);
    List<Sample> s = track.samples;
    Box stts = new Box("stts").u32(0).u32(s.size());
    Box stss = new Box("stss").u32(0);
    Box stsz = new Box("stsz").u32(0).u32(0).u32(s.size());
    int syncCount = 0;
    for (int i = 0; i < s.size(); i++) {
      long delta = i + 1 < s.size() ? s.get(i + 1).timeUs - s.get(i).timeUs
          : (i > 0 ? s.get(i).timeUs - s.get(i - 1).timeUs : 0);
      stts.u32(1).u32((int) delta);
      stsz.u32(s.get(i).size);
      if (s.get(i).sync) {
        syncCount++;
      }
    }
    stss.u32(syncCount);
    for (int i = 0; i < s.size(); i++) {
      if (s.get(i).sync) {
        stss.u32(i + 1);
      }
    }
    Box stsc = new Box("stsc").u32(0).u32(1).u32(1).u32(s.size()).u32(1);
    Box stco = new Box("stco").u32(0).u32(1).u32((int) chunkOffset);
    Box stbl = new Box("stbl").add(stsd).add(stts).add(stss).add(stsz).add(stsc).add(stco);
    Box minf = new Box("minf").add(header).add(dinf).add(stbl);
    Box mdia = new Box("mdia").add(mdhd).add(hdlr).add(minf);
    return new Box("trak").add(tkhd).add(mdia);
  }

  /** Adds a sample written by a muxer (the bytes are copied). */
  public static void addSample(Track track, byte[] bytes, long timeUs, boolean sync) {
    track.samples.add(new Sample(timeUs, sync, bytes, 0, bytes.length));
  }

  public Track addTrack(MediaFormat format) {
    Track t = new Track(format);
    tracks.add(t);
    return t;
  }

  private static final class Box {
    private final String type;
    private final ByteArrayOutputStream body = new ByteArrayOutputStream();

    Box(String type) {
      this.type = type;
    }

    Box u32(int v) {
      return bytes(ByteBuffer.allocate(4).putInt(v).array());
    }

    Box u16(int v) {
      return bytes(ByteBuffer.allocate(2).putShort((short) v).array());
    }

    Box str(String s) {
      return bytes(s.getBytes(StandardCharsets.US_ASCII));
    }

    Box zeros(int n) {
      return bytes(new byte[n]);
    }

    Box matrix(int rotation) {
      int a = 0x00010000, b = 0, c = 0, d = 0x00010000;
      if (rotation == 90) { a = 0; b = 0x00010000; c = -0x00010000; d = 0; }
      if (rotation == 180) { a = -0x00010000; d = -0x00010000; }
      if (rotation == 270) { a = 0; b = -0x00010000; c = 0x00010000; d = 0; }
      return u32(a).u32(b).u32(0).u32(c).u32(d).u32(0).u32(0).u32(0).u32(0x40000000);
    }

    Box bytes(byte[] bytes) {
      body.write(bytes, 0, bytes.length);
      return this;
    }

    Box add(Box child) {
      return bytes(child.bytes());
    }

    byte[] bytes() {
      return ByteBuffer.allocate(8 + body.size()).putInt(8 + body.size())
          .put(type.getBytes(StandardCharsets.US_ASCII)).put(body.toByteArray()).array();
    }
  }
}
