/*
 * Runs off the UI thread to make a filmstrip image for the trim range bar. doInBackground reads
 * the video's duration, grabs evenly spaced frames scaled to the bar's height and stitches them
 * left to right. It writes the strip as a JPEG to a cache file and decodes that file back. The
 * resulting drawable is stored on the callback's activity and a ThumbnailRunnable is posted to the
 * UI thread. This happens only if the weakly held activity still exists and is not finishing.
 */
package com.prisario.photoeditor.videoeditor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;

import com.prisario.photoeditor.videoeditor.rangeview.RangeBar;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Builds the range bar background by joining scaled frames of the video side by side.
 */
public class ThumbnailTask extends AsyncTask<Void, Void, Void> {
    /**
     * Held weakly so that a running task does not keep a closed activity alive; it is checked
     * before the result is handed over.
     */
    private final WeakReference<VideoCutActivity> activityRef;
    private final ThumbnailCallback listener;
    /**
     * Bar size is read once in the constructor; a bar not measured yet gets no strip.
     */
    private final int barWidth;
    private final int barHeight;
    private VideoSize videoSize;
    private VideoInfo videoInfo;
    private final File stripFile;

    @Override
    protected Void doInBackground(Void... params) {
        ArrayList<Bitmap> images = new ArrayList<>();

        Bitmap bitmap;
        String videoPath = this.videoInfo.getPath();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();

        int widthPicture;

        int videoLength;
        try {
            retriever.setDataSource(videoPath);
            // A failure to open the source or to parse the duration counts as length 0, and frame
            // extraction is then skipped. A missing duration key gives null, which Integer.valueOf
            // rejects.
            videoLength = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception ignored) {
            videoLength = 0;
        }
        if (videoLength != 0 && this.barWidth > 0 && this.barHeight > 0) {
            VideoSize videoSize = this.videoSize;
            int videoHeight = videoSize.height;
            int videoWidth = videoSize.width;
            // Both dimensions must be known to compute the scale; otherwise no frames are taken.
            if (videoHeight != 0 && videoWidth != 0) {
                // A 1000x50 bar and 1920x1080 video give scale 50/1080 and 88 px frames, so
                // 1000/88 = 11. At 60000 ms the step is 5454. Times 0 through 54540 yield 11
                // frames, as many as the bar fits.
                float scaleHeight = (float) this.barHeight / videoHeight;
                float scaleWidth = scaleHeight;
                widthPicture = (int) (videoWidth * scaleHeight);
                int viewWidth = this.barWidth / widthPicture;
                // The step is in milliseconds and integer division drops the remainder, so the
                // last frame lands before the end of the video.
                int step = videoLength / viewWidth;
                Matrix matrix = new Matrix();
                // The same factor scales both axes, so each frame keeps its aspect ratio.
                matrix.postScale(scaleWidth, scaleWidth);
                for (int time = 0; time < step * viewWidth; time += step) {
                    // The loop time is in milliseconds while getFrameAtTime takes microseconds,
                    // hence the 1000 factor. OPTION_CLOSEST_SYNC returns the nearest key frame, so
                    // neighbouring thumbnails may repeat.
                    bitmap = retriever.getFrameAtTime(time * 1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    // Frames the retriever cannot return are skipped, so the strip can come out
                    // narrower than the bar.
                    if (bitmap != null) {
                        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
                        images.add(resizedBitmap);
                        // The full-size frame is recycled at once, so only the scaled copies stay
                        // in memory.
                        bitmap.recycle();
                    }
                }
            }
        }
        try {
            // The retriever is released whether or not extraction worked, and errors from release
            // are ignored.
            retriever.release();
        } catch (Exception ignored) {
        }
        String videoThumbnailPath = null;
        if (!images.isEmpty()) {
            bitmap = images.get(0);

            // Each pass makes a new bitmap as wide as the strip so far plus the next frame, at the
            // strip's height and pixel config.
            for (int index = 1; index < images.size(); index++) {

                Bitmap ci = images.get(index);
                Bitmap result = Bitmap.createBitmap(bitmap.getWidth() + ci.getWidth(), bitmap.getHeight(), bitmap.getConfig());
                Canvas canvas = new Canvas(result);
                canvas.drawBitmap(bitmap, new Matrix(), null);
                // The next frame is drawn at the strip's current right edge.
                canvas.drawBitmap(ci, bitmap.getWidth(), 0, null);
                bitmap = result;
            }

            // One file in the app's cache is overwritten on every run and then read back, so the
            // bar gets the JPEG-compressed strip.
            videoThumbnailPath = this.stripFile.getAbsolutePath();
            try {
                FileOutputStream out = new FileOutputStream(videoThumbnailPath);
                // The strip is saved at JPEG quality 25 out of 100.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 25, out);
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The joined strip and every frame are recycled after writing, so the drawable
                // comes only from the decoded file.
                bitmap.recycle();
                for (Bitmap bitmap1 : images) {
                    bitmap1.recycle();
                }
            }
        }
        // If no frames were taken the path is still null; a null decode result leaves the bar's
        // background unchanged.
        bitmap = BitmapFactory.decodeFile(videoThumbnailPath);
        if (bitmap != null) {
            BitmapDrawable drawable = new BitmapDrawable(bitmap);
            VideoCutActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                VideoCutActivity callbackActivity = this.listener.activity;
                callbackActivity.rangbarBackground = drawable;
                callbackActivity.runOnUiThread(new ThumbnailRunnable(this.listener));
            }
        }

        return null;
    }

    /**
     * The cache directory is resolved on the calling thread. The context is kept only through the
     * weak reference, while the listener is held strongly.
     */
    public ThumbnailTask(VideoCutActivity context, RangeBar rangeBar, VideoSize videoSize, VideoInfo videoInfo, ThumbnailCallback listner) {
        this.stripFile = new File(context.getCacheDir(), "video_cut_strip.jpg");
        this.activityRef = new WeakReference<>(context);
        this.barHeight = rangeBar.getHeight();
        this.barWidth = rangeBar.getWidth();
        this.videoSize = videoSize;
        this.videoInfo = videoInfo;
        this.listener = listner;
    }
}
