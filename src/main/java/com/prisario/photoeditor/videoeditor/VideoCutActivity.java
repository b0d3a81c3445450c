/*
 * Hosts the video trimming screen. onCreate resolves the incoming URI through MediaStore into a
 * VideoInfo and a video size, and initView wires the back button, the tap-to-play surface, the
 * save button and the range bar. When the surface is created, the thumbnail task and a new player
 * start, the surface is sized to the video's aspect ratio and preparation begins, while a 100 ms
 * ticker keeps the bar in step. Thumbs are indices from 0 to 100 that positionOf turns into
 * milliseconds. Saving converts them to microseconds for VideoCutTask, whose callbacks drive the
 * progress dialog and finally close the activity.
 */
package com.prisario.photoeditor.videoeditor;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatTextView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisario.photoeditor.videoeditor.rangeview.RangeBar;
import com.prisario.camerapro.views.ToastUtil;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.Executors;

import media.hd.photo.selfie.camera.R;
import media.video.util.MediaUtils;

public class VideoCutActivity extends AppCompatActivity implements SurfaceHolder.Callback {

    public static final String SAVE_DIR_KEY = "SAVE_DIR_KEY";
    /**
     * Set by pauseVideo. While it is set, the next tap seeks to the left thumb's position before
     * playing, and starting playback clears it.
     */
    boolean isEnd = false;
    private SurfaceHolder surfaceHolder;
    private SurfaceView surfaceView;
    RangeBar rangeBar;
    private TextView end_time;
    TextView start_time;
    MediaPlayer mediaPlayer;
    FrameLayout surfaceFrameLayout;
    public VideoInfo video;
    /**
     * Stays true until onCreate reads the video row. While true, initView stops early and
     * playVideo does nothing. It is set again if the player's data source fails.
     */
    private boolean error;
    /**
     * Null until the first save; each save dismisses the previous dialog before replacing it.
     */
    DialogCutProgress dialogCutProgress;
    LinearLayout loading_layout;
    /**
     * Thumb positions on the 100-tick range bar, as percentages of the duration; the defaults 0
     * and 100 select the whole video.
     */
    int oldLeftThumbIndex = 0;
    int oldRightThumbIndex = 100;
    int oldCenterThumbIndex = 0;
    private VideoSize videoSize;
    /**
     * Written by ThumbnailTask on its background thread before it posts the UI update.
     */
    public Drawable rangbarBackground;
    /**
     * Playback position as a percentage of the player's duration, recomputed by ProgressTicker
     * every 100 ms.
     */
    public float progress;
    Handler mediaProgressHandler;
    Runnable mediaProgressRunnable;
    private ImageView point1;
    private ImageView point2;
    private ImageView point3;
    /**
     * The enlarged loading dot, cycled from 1 to 3 by LoadingTicker. Starting at 3 makes the first
     * tick show dot 1.
     */
    int pointNum = 3;
    AppCompatTextView saveBtn;
    Handler loadingHandler;
    Runnable loadingRunnable;
    /**
     * Output folder taken from the SAVE_DIR_KEY extra and passed as the cut task's parameter; it
     * is null when the extra is absent.
     */
    private String saveDir;

    static {
        // Lets AppCompat inflate vector drawables from resources on older platforms; this runs
        // once, when the class loads.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Each no-argument Handler binds to the looper of the thread that builds the activity, which
     * is the main thread. Each ticker instance is reused both for posting and for removal in
     * onDestroy and hideLoading.
     */
    public VideoCutActivity() {
        mediaProgressHandler = new Handler();
        mediaProgressRunnable = new ProgressTicker(this);
        loadingHandler = new Handler();
        loadingRunnable = new LoadingTicker(this);
    }

    /**
     * Must run after setContentView and after onCreate has set video and error. On a load error it
     * wires only the back button and the loading layout and then returns. The surface callback is
     * therefore never registered and no player is created.
     */
    private void initView() {
        this.findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                VideoCutActivity.this.finish();
            }
        });

        this.loading_layout = this.findViewById(R.id.loading_layout);
        if (video == null || (video.getTitle() == null && video.getPath() == null) || error) {
            ToastUtil.show(this, R.string.load_error);
            return;
        }
        surfaceFrameLayout = (FrameLayout) findViewById(R.id.surfaceView_layout);
        surfaceFrameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer != null) {
                    if (!mediaPlayer.isPlaying()) {
                        // After a range-bar pause, playback restarts from the left thumb rather
                        // than where it stopped.
                        if (isEnd) {
                            mediaPlayer.seekTo(positionOf(oldLeftThumbIndex));
                        }
                        surfaceFrameLayout.setForeground(null);
                        mediaPlayer.start();
                        isEnd = false;
                    } else {
                        Drawable drawable = ContextCompat.getDrawable(VideoCutActivity.this, R.drawable.video_cut_ic_play);
                        surfaceFrameLayout.setForeground(drawable);
                        mediaPlayer.pause();
                    }
                }
            }
        });
        surfaceFrameLayout.setForeground(null);
        this.saveBtn = (AppCompatTextView) this.findViewById(R.id.save_layout);
        if (error) {
            saveBtn.setEnabled(false);
        } else {
            saveBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (mediaPlayer != null) {
                        // Saving is refused when MediaUtils reports 50000000 or less available
                        // space.
                        if (MediaUtils.getAvailableSize() <= 50000000) {
                            ToastUtil.show(VideoCutActivity.this, R.string.space_is_running_out_of);
                            return;
                        }
                        // A playing video is paused, and the play icon shown, before the cut
                        // starts.
                        if (mediaPlayer.isPlaying()) {
                            Drawable drawable = ContextCompat.getDrawable(VideoCutActivity.this, R.drawable.video_cut_ic_play);
                            surfaceFrameLayout.setForeground(drawable);
                            mediaPlayer.pause();
                        }
                        // positions are passed on in microseconds: 60000 ms at right index 80
                        // gives 48000 ms, passed on as 48000000.
                        long startTime = positionOf(oldLeftThumbIndex) * 1000L;
                        long endTime = positionOf(oldRightThumbIndex) * 1000L;
                        // Only one dialog stays referenced, so progress and dismissal always
                        // target the newest one.
                        if (dialogCutProgress != null) {
                            dialogCutProgress.dismiss();
                        }
                        dialogCutProgress = new DialogCutProgress();
                        // The name holds the local time to the second, so two saves within the
                        // same second get the same name.
                        java.lang.StringBuilder nameBuilder = new java.lang.StringBuilder("VID_");
                        nameBuilder.append(new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
                                .format(System.currentTimeMillis())).append(".mp4");
                        String savePath = nameBuilder.toString();
                        // The task starts before the dialog is shown. CutTaskCallback updates the
                        // dialog only while it is visible, so the earliest progress values can be
                        // dropped.
                        startTask(startTime, endTime, savePath);
                        dialogCutProgress.show(getSupportFragmentManager(), null);
                    }
                }
            });
        }
        this.surfaceView = findViewById(R.id.surfaceView);
        this.rangeBar = (RangeBar) this.findViewById(R.id.rangebar);
        this.rangeBar.setBackgroundColor(-16777216);
        this.rangeBar.setStateListener(new RangeStateListener(this));
        this.surfaceHolder = this.surfaceView.getHolder();
        this.surfaceHolder.addCallback(this);
        // 100 ticks match the percentage indices that positionOf expects.
        this.rangeBar.setTickCount(100);
        this.rangeBar.setOnRangeBarChangeListener(new RangeChangeListener(this));
        this.start_time = this.findViewById(R.id.start_time);
        // The start label begins at zero before any playback.
        this.start_time.setText(MediaUtils.formatTime(0));
        this.end_time = (TextView) this.findViewById(R.id.end_time);
        this.setEndTime();
        ((TextView) this.findViewById(R.id.title_name)).setText(this.video.getTitle());
        this.point1 = this.findViewById(R.id.point1);
        this.point2 = this.findViewById(R.id.point2);
        this.point3 = this.findViewById(R.id.point3);
        // The loading dots show and animate every 200 ms until the video is prepared.
        this.loading_layout.setVisibility(View.VISIBLE);
        this.loadingHandler.post(this.loadingRunnable);
    }

    /**
     * Starts the thumbnail strip task first, then replaces any earlier player with a new one bound
     * to the surface. An IOException from the data source sets error, hides the loading dots and
     * shows a toast, and this stops playVideo from preparing.
     */
    private void initMediaPlayer() {
        try {
            (new ThumbnailTask(this, this.rangeBar, this.videoSize, this.video, new ThumbnailCallback(this))).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (this.mediaPlayer != null) {
            // surfaceCreated can run again when the surface is recreated, so the old player is
            // released before a new one is made.
            this.mediaPlayer.release();
        }
        this.mediaPlayer = new MediaPlayer();
        this.mediaPlayer.setOnCompletionListener(new CompletionListener(this));
        this.mediaPlayer.setOnErrorListener(new ErrorListener(this));
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(this.video.getPath());
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Rendering targets this activity's surface holder, which is valid here because this
            // method runs from surfaceCreated.
            mediaPlayer.setDisplay(this.surfaceHolder);
        } catch (IOException e) {
            e.printStackTrace();
            this.error = true;
            this.hideLoading();
            this.showLoadError();
        }

    }

    /**
     * The prepared listener is attached after prepareAsync. This relies on MediaPlayer delivering
     * the prepared event later through the looper of the thread that created it.
     */
    private void playVideo() {
        if (this.mediaPlayer != null && !this.error) {
            // The ticker starts before preparation finishes, but it moves the bar only while the
            // player reports that it is playing.
            this.mediaProgressHandler.post(this.mediaProgressRunnable);
            this.mediaPlayer.prepareAsync();
            this.mediaPlayer.setOnPreparedListener(new PreparedListener(this));
        }

    }


    /**
     * Both positions are in microseconds; endPosition is where the cut ends. A fresh cached pool keeps the cut from
     * queuing behind other AsyncTasks on the default serial executor.
     */
    final void startTask(long startPosition, long endPosition, String saveName) {
        (new VideoCutTask(this, this.video, this.videoSize.savePath, startPosition, endPosition, saveName, new CutTaskCallback(this))).executeOnExecutor(Executors.newCachedThreadPool(), new String[]{saveDir});
    }

    /**
     * Fits a box with the given width-to-height ratio inside the surface frame. Ratios above 1
     * take the full frame width; other ratios take the full height and fall back to the full width
     * when that would overflow. With a 1080x1500 frame, 16/9 gives 1080x607 and 9/16 gives
     * 843x1500.
     */
    public int[] getBestViewSize(float screenRatio) {
        float surfaceWidth = this.surfaceFrameLayout.getWidth();
        float surfaceHeight = this.surfaceFrameLayout.getHeight();
        int width;
        int height;
        if (screenRatio > 1.0F) {
            width = (int) surfaceWidth;
            height = (int) (width / screenRatio);
        } else {
            height = (int) surfaceHeight;
            width = (int) (height * screenRatio);
            if (width > surfaceWidth) {
                width = (int) surfaceWidth;
                height = (int) (width / screenRatio);
            }
        }

        return new int[]{width, height};
    }

    /**
     * Turns the video's pixel size into a ratio before fitting it, so 1920x1080 gives about 1.78.
     */
    public int[] getSurfaceViewSize(int mediaVideoWidth, int mediaVideoHeight) {
        float screenRatio = (float) mediaVideoWidth / (float) mediaVideoHeight;
        return this.getBestViewSize(screenRatio);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_video_cut);
        // The screen stays on while trimming.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Intent intent = this.getIntent();
        Uri uri = intent.getData();
        saveDir = intent.getStringExtra(SAVE_DIR_KEY);

        this.video = new VideoInfo();
        this.error = true;
        // A file URI is matched by its decoded path against the raw _data column of the external
        // files table; a content URI is read as it is.
        Cursor cursor = null;
        try {
            if (uri != null && "content".equals(uri.getScheme())) {
                cursor = this.getContentResolver().query(uri, null, null, null, null);
            } else if (uri != null && uri.getPath() != null) {
                cursor = this.getContentResolver().query(MediaStore.Files.getContentUri("external"), null,
                        "_data=?", new String[]{uri.getPath()}, null);
            }
            // Only the first matching row is used. If no row matches or the size read throws,
            // error stays set and saving stays disabled.
            if (cursor != null && cursor.moveToFirst()) {
                // The _id column is optional; without it the id keeps its default 0, which
                // VideoInfo equality then compares.
                int idColumn = cursor.getColumnIndex("_id");
                if (idColumn >= 0) {
                    this.video.setId(cursor.getInt(idColumn));
                }
                // The title, _data and duration columns are required; a missing one throws and
                // leaves error set.
                this.video.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
                this.video.setPath(cursor.getString(cursor.getColumnIndexOrThrow("_data")));
                this.video.setDuration(cursor.getInt(cursor.getColumnIndexOrThrow("duration")));
                // The size is read before error is cleared, and both setSurfaceViewSize and the
                // cut's save path later depend on it.
                this.videoSize = MediaUtils.getVideoSize(this.video);
                this.error = false;
            }
        } catch (Exception e) {
            this.error = true;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // initView runs even on error, so the back button still works and a toast reports the
        // failure.
        this.initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setOnCompletionListener(null);
            this.mediaPlayer.stop();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }

        // Removing the pending runnables ends both self-reposting loops.
        this.loadingHandler.removeCallbacks(this.loadingRunnable);
        this.mediaProgressHandler.removeCallbacks(this.mediaProgressRunnable);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (this.mediaPlayer != null) {
            this.mediaPlayer.pause();
        }
        // surfaceFrameLayout is still null when initView stopped on a load error.
        if (this.surfaceFrameLayout != null) {
            surfaceFrameLayout.setForeground(ContextCompat.getDrawable(this, R.drawable
                    .video_cut_ic_play));
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        this.initMediaPlayer();
        this.setSurfaceViewSize();
        this.playVideo();
    }


    /**
     * Must be called only while a player exists, because the player is not null-checked here.
     */
    public void pauseVideo() {

        this.mediaPlayer.pause();
        isEnd = true;
    }

    /**
     * Milliseconds into the video at a thumb index (a percentage of the duration). The duration
     * is MediaStore's until the player is prepared, then the player's.
     */
    int positionOf(int thumbIndex) {
        // The long cast keeps large durations from overflowing: at index 100, 25000000 ms times
        // 100 would exceed the int range.
        return (int) ((long) this.video.getDuration() * thumbIndex / 100);
    }

    /**
     * The null check covers calls made before initView has found the layout.
     */
    void hideLoading() {
        this.loadingHandler.removeCallbacks(this.loadingRunnable);
        if (this.loading_layout != null) {
            this.loading_layout.setVisibility(View.GONE);
        }
    }

    void showLoadError() {
        ToastUtil.show(this, R.string.load_error);
    }


    /**
     * Nothing is released here; the player lives until onDestroy or until the next surfaceCreated
     * replaces it.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    public void setEndTime() {
        // Selection length in whole seconds, measured as the cut measures it. For 60000 ms with
        // left 0 and right 50: 30000 - 0 ms gives 30.
        this.end_time.setText(MediaUtils.formatTime((positionOf(this.oldRightThumbIndex) - positionOf(this.oldLeftThumbIndex)) / 1000));
    }

    /**
     * Enlarges dot num (from 1 to 3) and shrinks the other two; any other value leaves the dots
     * unchanged.
     */
    public void setPointGone(int num) {
        switch (num) {
            case 1:
                this.point1.setImageDrawable(this.getResources().getDrawable(R.drawable.large_p));
                this.point2.setImageDrawable(this.getResources().getDrawable(R.drawable.small_p));
                this.point3.setImageDrawable(this.getResources().getDrawable(R.drawable.small_p));
                break;
            case 2:
                this.point1.setImageDrawable(this.getResources().getDrawable(R.drawable.small_p));
                this.point2.setImageDrawable(this.getResources().getDrawable(R.drawable.large_p));
                this.point3.setImageDrawable(this.getResources().getDrawable(R.drawable.small_p));
                break;
            case 3:
                this.point1.setImageDrawable(this.getResources().getDrawable(R.drawable.small_p));
                this.point2.setImageDrawable(this.getResources().getDrawable(R.drawable.small_p));
                this.point3.setImageDrawable(this.getResources().getDrawable(R.drawable.large_p));
        }

    }

    /**
     * Shows the elapsed time since the left thumb in whole seconds, truncating each position
     * before subtracting. At 12800 ms with the left thumb at 5400 ms, this gives 12 minus 5, which
     * is 7.
     */
    public void setStartTime() {
        int startPosition = this.video.getDuration() * this.oldLeftThumbIndex / 100;
        this.start_time.setText(MediaUtils.formatTime((this.mediaPlayer.getCurrentPosition()) / 1000 - startPosition / 1000));
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

    }


    /**
     * Resizes the SurfaceView to the largest box with the video's aspect ratio that fits the
     * frame. It needs a player and the videoSize that onCreate read.
     */
    public void setSurfaceViewSize() {
        if (this.mediaPlayer != null && this.surfaceView != null) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) this.surfaceView.getLayoutParams();
            VideoSize videoSize = this.videoSize;
            int width = videoSize.width;
            int height = videoSize.height;
            int[] surfaceSize = this.getSurfaceViewSize(width, height);
            lp.width = surfaceSize[0];
            lp.height = surfaceSize[1];
            this.surfaceView.setLayoutParams(lp);
        }

    }

}
