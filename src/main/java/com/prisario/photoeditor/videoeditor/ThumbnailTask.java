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
     * The task checks this reference before handing over the drawable. Nothing is delivered once
     * the activity is gone or finishing.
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
            // Any failure to read the duration leaves it at 0, and then no frames are taken.
            videoLength = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception ignored) {
            videoLength = 0;
        }
        if (videoLength > 0 && this.videoSize != null && this.barWidth > 0 && this.barHeight > 0) {
            VideoSize videoSize = this.videoSize;
            int videoHeight = videoSize.height;
            int videoWidth = videoSize.width;
            if (videoHeight != 0 && videoWidth != 0) {
                // A 1000x50 bar and 1920x1080 video give scale 50/1080 and 88 px frames, so
                // 1000/88 = 11 frames. At 60000 ms the step is 5454: times 0 to 54540.
                float scaleHeight = (float) this.barHeight / videoHeight;
                float scaleWidth = scaleHeight;
                widthPicture = Math.max(1, (int) (videoWidth * scaleHeight));
                int frames = Math.max(1, this.barWidth / widthPicture);
                int step = Math.max(1, videoLength / frames);
                Matrix matrix = new Matrix();
                matrix.postScale(scaleWidth, scaleWidth);
                for (int frame = 0; frame < frames && !isCancelled(); frame++) {
                    int time = frame * step;
                    // getFrameAtTime takes microseconds. OPTION_CLOSEST_SYNC returns the nearest
                    // sync frame, not the exact time.
                    bitmap = retriever.getFrameAtTime(time * 1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    if (bitmap != null && bitmap.getHeight() > 0) {
                        // Each frame is scaled to the bar height by its own size.
                        float frameScale = (float) this.barHeight / bitmap.getHeight();
                        matrix.setScale(frameScale, frameScale);
                        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
                        images.add(resizedBitmap);
                        if (resizedBitmap != bitmap) {
                            bitmap.recycle();
                        }
                    }
                }
            }
        }
        String videoThumbnailPath = null;
        if (!images.isEmpty()) {
            bitmap = images.get(0);

            for (int index = 1; index < images.size(); index++) {

                Bitmap ci = images.get(index);
                // The strip takes its height from the first frame, so taller later frames are
                // clipped.
                Bitmap result = Bitmap.createBitmap(bitmap.getWidth() + ci.getWidth(), bitmap.getHeight(),
                        bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(result);
                canvas.drawBitmap(bitmap, new Matrix(), null);
                canvas.drawBitmap(ci, bitmap.getWidth(), 0, null);
                bitmap = result;
            }

            // One file in the app's cache is overwritten on every run and then read back, so the
            // bar gets the JPEG-compressed strip.
            videoThumbnailPath = this.stripFile.getAbsolutePath();
            try (FileOutputStream out = new FileOutputStream(videoThumbnailPath)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 25, out);
            } catch (Exception e) {
                e.printStackTrace();
                videoThumbnailPath = null;
            } finally {
                bitmap.recycle();
                for (Bitmap bitmap1 : images) {
                    bitmap1.recycle();
                }
            }
        }
        try {
            retriever.release();
        } catch (Exception ignored) {
            // nothing more to free
        }
        bitmap = videoThumbnailPath == null ? null : BitmapFactory.decodeFile(videoThumbnailPath);
        VideoCutActivity activity = activityRef.get();
        if (bitmap != null && activity != null && !activity.isFinishing()) {
            // The drawable is stored on the activity before the UI-thread runnable is posted.
            BitmapDrawable drawable = new BitmapDrawable(activity.getResources(), bitmap);
            VideoCutActivity callbackActivity = this.listener.activity;
            callbackActivity.rangbarBackground = drawable;
            callbackActivity.runOnUiThread(new ThumbnailRunnable(this.listener));
        }

        return null;
    }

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
