/*
 * Exercises VideoCutActivity on an MP4 written in makeVideo through the shadowed MediaMuxer.
 * Metadata, frames and media-player info for that file are registered with Robolectric shadows,
 * and a provider named media answers queries for it. openVideo() starts the screen and fires
 * surfaceCreated as the window system would, and drag() moves range-bar thumbs by percentage. The
 * tests check the shown times, that the saved cut holds the expected samples read back with
 * Mp4File, that the saved file reaches the media scanner, and that the load-error toast appears
 * for a URI or id with no video.
 */
package videocut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.prisario.photoeditor.videoeditor.VideoCutActivity;

import host.media.CallbackMediaScannerShadow;
import host.media.Mp4ExtractorShadow;
import host.media.Mp4File;
import host.media.Mp4MuxerShadow;

import java.io.File;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import media.hd.photo.selfie.camera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The video cut screen on a real 10 s MP4: 10 frames a second with a key frame every second, 20 sound samples a second. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Mp4ExtractorShadow.class, Mp4MuxerShadow.class, CallbackMediaScannerShadow.class})
public class VideoCutActivityTest {
  // Static so FakeMediaStore, which Robolectric creates itself, can match against the path of the
  // current test's video.
  private static String videoPath;
  private File saveDir;

  /** MediaStore's files table with the one video row. */
  public static class FakeMediaStore extends ContentProvider {
    @Override public boolean onCreate() { return true; }
    @Override public Cursor query(Uri uri, String[] p, String sel, String[] args, String order) {
      MatrixCursor c = new MatrixCursor(new String[] {"_id", "title", "_data", "duration"});
      if (args != null && args[0].equals(videoPath)) {
        c.addRow(new Object[] {7, "clip one", videoPath, 10_000});
      }
      return c;
    }
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues v) { return null; }
    @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
  }

  @Before
  public void makeVideo() throws Exception {
    File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
    dcim.mkdirs();
    videoPath = new File(dcim, "clip one.mp4").getAbsolutePath();
    saveDir = new File(Environment.getExternalStorageDirectory(), "Movies/Cut");
    MediaMuxer muxer = new MediaMuxer(videoPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    int track = muxer.addTrack(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 320, 240));
    int sound = muxer.addTrack(MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 1));
    muxer.start();
    // 200 rounds 50 ms apart write one sound sample each, 20 a second. Even rounds write video
    // frame i/2, for 100 frames 100 ms apart. Each frame's bytes are filled with its own number,
    // so a cut can be checked by content. The frame is a key frame when i%20 == 0, once a second:
    // for example, i=40 writes frame 20 at 2,000,000 µs as a key frame.
    for (int i = 0; i < 200; i++) {
      MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
      if (i % 2 == 0) {
        byte[] frame = new byte[64];
        Arrays.fill(frame, (byte) (i / 2));
        info.set(0, frame.length, i / 2 * 100_000L, i % 20 == 0 ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0);
        muxer.writeSampleData(track, ByteBuffer.wrap(frame), info);
      }
      info.set(0, 16, i * 50_000L, MediaCodec.BUFFER_FLAG_KEY_FRAME);
      muxer.writeSampleData(sound, ByteBuffer.wrap(new byte[16]), info);
    }
    muxer.stop();
    muxer.release();

    DataSource source = DataSource.toDataSource(videoPath);
    ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "10000");
    ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
    ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
    Bitmap frame = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
    // Registers a frame for every millisecond of the 10 s, keyed in microseconds, so any thumbnail
    // time within the clip finds one.
    for (long ms = 0; ms < 10_000; ms++) {
      ShadowMediaMetadataRetriever.addFrame(source, ms * 1000, frame);
    }
    ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(10_000, 0));
    // Installs FakeMediaStore under the media authority used by MediaStore URIs.
    Robolectric.setupContentProvider(FakeMediaStore.class, "media");
  }

  // Passes the save directory as an extra, then idles the looper so start-up posts run.
  private VideoCutActivity open(Uri uri) {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoCutActivity.class)
        .setData(uri).putExtra(VideoCutActivity.SAVE_DIR_KEY, saveDir.getAbsolutePath());
    ActivityController<VideoCutActivity> controller = Robolectric.buildActivity(VideoCutActivity.class, intent).setup();
    shadowOf(Looper.getMainLooper()).idle();
    return controller.get();
  }

  /** Opens the video and gives the screen its surface, as the window system would. */
  private VideoCutActivity openVideo() {
    VideoCutActivity activity = open(Uri.fromFile(new File(videoPath)));
    SurfaceView surface = activity.findViewById(R.id.surfaceView);
    ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) org.robolectric.shadow.api.Shadow.extract(surface)).getFakeSurfaceHolder();
    // The fake holder calls no callbacks by itself, so each one is told the surface exists. The
    // list is copied first so a callback that changes it does not disturb the loop.
    for (SurfaceHolder.Callback callback : holder.getCallbacks().toArray(new SurfaceHolder.Callback[0])) {
      callback.surfaceCreated(holder);
    }
    shadowOf(Looper.getMainLooper()).idle();
    return activity;
  }

  private static String text(VideoCutActivity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  // Up to 200 rounds of 25 ms, about 5 s, idling the main looper each time.
  private static void waitFor(BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
      Thread.sleep(25);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertTrue(done.getAsBoolean());
  }

  /** Drags a thumb of the range bar from one percentage of the bar to another. */
  private static void drag(View bar, int fromPercent, int toPercent) {
    // Thumb positions map onto the width between a 6 dp inset at each end. Example: a 500 px bar
    // at density 1 has inset 6 and usable 488, so 50% lands at x=250.
    float inset = 6 * bar.getResources().getDisplayMetrics().density;
    float usable = bar.getWidth() - 2 * inset;
    float y = bar.getHeight() / 2f;
    long t = SystemClock.uptimeMillis();
    bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, inset + usable * fromPercent / 100f, y, 0));
    bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, inset + usable * toPercent / 100f, y, 0));
    bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, inset + usable * toPercent / 100f, y, 0));
  }

  @Test
  public void opensOnTheVideoAndShowsItsDuration() throws Exception {
    VideoCutActivity activity = openVideo();

    assertEquals("clip one", text(activity, R.id.title_name));
    assertEquals("00:10", text(activity, R.id.end_time));
    assertEquals(View.GONE, activity.findViewById(R.id.loading_layout).getVisibility());
    View bar = activity.findViewById(R.id.rangebar);
    // The frame strip is set as the bar's background after loading, so the test waits for it.
    waitFor(() -> bar.getBackground() instanceof BitmapDrawable);
    // the strip of frames fits the bar
    assertTrue(((BitmapDrawable) bar.getBackground()).getBitmap().getWidth() <= bar.getWidth());
  }

  @Test
  public void movingTheMarksChangesTheShownStartAndEnd() {
    VideoCutActivity activity = openVideo();
    // Advances 3.5 s of main-looper time, after which the start label is expected to read 00:03.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
    assertEquals("00:03", text(activity, R.id.start_time));

    View bar = activity.findViewById(R.id.rangebar);
    // Moving the end thumb to half the bar shows 00:05 as the end. Then moving the start thumb to
    // 20% is expected to show 00:00 as the start and 00:03 as the end.
    drag(bar, 100, 50);
    assertEquals("00:05", text(activity, R.id.end_time));
    drag(bar, 0, 20);
    assertEquals("00:00", text(activity, R.id.start_time));
    assertEquals("00:03", text(activity, R.id.end_time));
  }

  @Test
  public void savingWritesTheChosenRangeAndScansIt() throws Exception {
    VideoCutActivity activity = openVideo();
    View bar = activity.findViewById(R.id.rangebar);
    drag(bar, 100, 50);
    // The end thumb at 50% and the start thumb at 25% select 2.5 s to 5.0 s of the 10 s clip.
    drag(bar, 0, 25);

    activity.findViewById(R.id.save_layout).performClick();
    waitFor(activity::isFinishing);

    File[] saved = saveDir.listFiles();
    assertEquals(1, saved.length);
    // The name must be VID_, eight digits, an underscore, six digits and .mp4.
    assertTrue(saved[0].getName(), saved[0].getName().matches("VID_\\d{8}_\\d{6}\\.mp4"));
    Mp4File cut = Mp4File.read(saved[0].getPath());
    // 2.5 s to 5.0 s, from the key frame at 2.0 s on: frames 20 to 49 and the sound beside them,
    // timed from 0.
    assertEquals(30, cut.tracks.get(0).samples.size());
    // The first kept frame's bytes hold its frame number, 20, and the last of 30 frames sits at
    // 2.9 s after the times are shifted to start at 0.
    assertEquals(20, cut.tracks.get(0).samples.get(0).bytes()[0]);
    assertEquals(2_900_000L, cut.tracks.get(0).samples.get(29).timeUs);
    assertEquals(60, cut.tracks.get(1).samples.size());
    assertEquals(0L, cut.tracks.get(1).samples.get(0).timeUs);
    // The media scanner must have received exactly the saved file's path.
    assertEquals(java.util.Collections.singleton(saved[0].getAbsolutePath()), ShadowMediaScannerConnection.getSavedPaths());
    // The test expects the finished activity's result code to be 4.
    assertEquals(4, shadowOf(activity).getResultCode());
  }

  @Test
  public void aContentUriOpensItsOwnVideoAndAnIdNoRowHasShowsTheLoadError() throws Exception {
    // A copy of the video gets its own size metadata, and both files are added as rows of the
    // installed MediaStoreProvider.
    File second = new File(new File(videoPath).getParent(), "clip two.mp4");
    java.nio.file.Files.copy(new File(videoPath).toPath(), second.toPath());
    DataSource source = DataSource.toDataSource(second.getAbsolutePath());
    ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
    ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
    // MediaStore as the phone's media scanner leaves it after two recordings.
    android.content.ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
    host.media.MediaStoreProvider.install();
    host.media.MediaStoreProvider.addVideo(resolver, new File(videoPath), 1000);
    Uri two = host.media.MediaStoreProvider.addVideo(resolver, second, 2000);

    // The content URI must open the second video's row; no toast is shown.
    assertEquals("clip two", text(open(two), R.id.title_name));
    assertEquals(null, ShadowToast.getTextOfLatestToast());
    // Id 99 matches no row, so the load-error toast is expected.
    open(android.content.ContentUris.withAppendedId(android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 99));
    assertEquals("This video cannot be loaded", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void aUriThatMatchesNoVideoShowsTheLoadError() {
    // A file URI whose path does not exist is expected to show the load-error toast.
    open(Uri.fromFile(new File(videoPath + ".missing")));

    assertEquals("This video cannot be loaded", ShadowToast.getTextOfLatestToast());
  }
}
