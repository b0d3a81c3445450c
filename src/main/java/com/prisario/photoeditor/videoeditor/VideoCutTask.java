/*
 * Cuts a video by remuxing: a MediaExtractor reads compressed samples and a MediaMuxer writes them
 * to saveName in the chosen folder. doInBackground first adds every audio and video track to the
 * muxer, then uses the first video track to find the base time. It then copies each track in turn
 * from its seek point up to endUs, publishing progress as it goes. onProgressUpdate and
 * onPostExecute pass progress and the result to the TaskListener, and a failed run deletes the
 * partly written file.
 */
package com.prisario.photoeditor.videoeditor;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

/**
 * Copies the samples of a video between two times into a new MP4 without re-encoding: each track
 * starts at the last key frame at or before the start, so the file covers the whole range (the
 * picture needs that key frame to decode), and ends with the last sample before the end. Times in
 * the new file count from that key frame. The folder is the first execute argument, or the
 * default folder when that is null.
 */
public class VideoCutTask extends AsyncTask<String, Integer, Boolean> {
    private static final String TAG = "VideoCutTask";
    private static final int DEFAULT_BUFFER = 1024 * 1024;

    /**
     * Held weakly so the task does not keep a closed screen alive; it is used only to decide
     * whether to deliver the result.
     */
    private final WeakReference<VideoCutActivity> activityRef;
    private final VideoInfo video;
    private final String defaultFolder;
    private final long startUs;
    private final long endUs;
    private final String saveName;
    private final TaskListener listener;
    private String folder;
    private String outputPath;

    /**
     * @param startPosition start of the range, microseconds
     * @param endPosition   end of the range, microseconds (not a length)
     */
    public VideoCutTask(VideoCutActivity activity, VideoInfo video, String defaultFolder, long startPosition,
                        long endPosition, String saveName, TaskListener listener) {
        this.activityRef = new WeakReference<>(activity);
        this.video = video;
        this.defaultFolder = defaultFolder;
        // A negative start becomes 0. The end is not clamped, so an end past the video copies up
        // to the last sample.
        this.startUs = Math.max(0, startPosition);
        this.endUs = endPosition;
        this.saveName = saveName;
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(String... dirs) {
        folder = dirs != null && dirs.length > 0 && dirs[0] != null ? dirs[0] : defaultFolder;
        // An empty or inverted range fails before any file is made, for example start and end both
        // 5000000.
        if (folder == null || endUs <= startUs) {
            return false;
        }
        File dir = new File(folder);
        // An existing directory is used as it is; otherwise it is created with its parents, and a
        // failure ends the cut.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        File out = new File(dir, saveName);
        outputPath = out.getAbsolutePath();
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        boolean started = false;
        boolean ok = false;
        try {
            extractor.setDataSource(video.getPath());
            int count = extractor.getTrackCount();
            int[] muxerTracks = new int[count];
            int bufferSize = 0;
            int videoTrack = -1;
            muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            for (int i = 0; i < count; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                // -1 marks a track that is not copied because its mime is neither audio nor video.
                muxerTracks[i] = -1;
                if (mime == null || !(mime.startsWith("video/") || mime.startsWith("audio/"))) {
                    continue;
                }
                if (mime.startsWith("video/") && videoTrack < 0) {
                    videoTrack = i;
                    // Only the first video track sets the output's rotation hint, taken from the
                    // source format.
                    if (format.containsKey(MediaFormat.KEY_ROTATION)) {
                        muxer.setOrientationHint(format.getInteger(MediaFormat.KEY_ROTATION));
                    }
                }
                // The buffer has to hold the largest sample of any copied track; a track without
                // KEY_MAX_INPUT_SIZE counts as 1 MiB.
                if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                    bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                } else {
                    bufferSize = Math.max(bufferSize, DEFAULT_BUFFER);
                }
                muxerTracks[i] = muxer.addTrack(format);
            }
            // Without a video track there is no key frame to start from, so the cut fails through
            // the catch block.
            if (videoTrack < 0) {
                throw new IllegalArgumentException("no video track in " + video.getPath());
            }
            // All tracks count from the key frame the picture starts at.
            extractor.selectTrack(videoTrack);
            // Seeks to the last sync sample at or before startUs: with key frames at 0 s and 2 s
            // and a start of 3 s, it lands on 2 s.
            extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            // baseUs is that key frame's time, capped at startUs and floored at 0, so a seek that
            // yields sample time -1 gives 0.
            long baseUs = Math.max(0, Math.min(startUs, extractor.getSampleTime()));
            extractor.unselectTrack(videoTrack);

            ByteBuffer buffer = ByteBuffer.allocateDirect(bufferSize > 0 ? bufferSize : DEFAULT_BUFFER);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            // All tracks have to be added before start, and samples can only be written after it.
            muxer.start();
            // Tells the finally block whether stop may be called on the muxer.
            started = true;
            int done = 0;
            int tracks = 0;
            for (int track : muxerTracks) {
                if (track >= 0) {
                    tracks++;
                }
            }
            for (int i = 0; i < count; i++) {
                if (muxerTracks[i] < 0) {
                    continue;
                }
                extractor.selectTrack(i);
                // Video seeks from startUs and lands on the same key frame. Other tracks seek from
                // baseUs, and any of their samples before baseUs are skipped below.
                extractor.seekTo(i == videoTrack ? startUs : baseUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                while (!isCancelled()) {
                    info.offset = 0;
                    info.size = extractor.readSampleData(buffer, 0);
                    long time = extractor.getSampleTime();
                    // Stops at the end of the track (negative size or time) or at the first sample
                    // at or after endUs, so endUs itself is excluded.
                    if (info.size < 0 || time < 0 || time >= endUs) {
                        break;
                    }
                    if (time >= baseUs) {
                        // Shifts times so the kept key frame sits at 0: a sample at 2.5 s with a
                        // base of 2 s is written at 0.5 s.
                        info.presentationTimeUs = time - baseUs;
                        // Only the sync flag is carried over, mapped from the extractor's flag to
                        // the muxer's key-frame flag.
                        info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                                ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                        muxer.writeSampleData(muxerTracks[i], buffer, info);
                    }
                    // Progress is the finished tracks plus this track's share, averaged over the
                    // copied tracks. With 2 tracks, base 2 s and end 12 s, the second track at 7 s
                    // gives (100 + 50) / 2 = 75.
                    publishProgress((int) ((done * 100L + 100L * (time - baseUs) / Math.max(1, endUs - baseUs)) / tracks));
                    if (!extractor.advance()) {
                        break;
                    }
                }
                extractor.unselectTrack(i);
                done++;
            }
            // A cancelled cut counts as failed even if every track was copied.
            ok = !isCancelled();
        } catch (Exception e) {
            Log.w(TAG, "cut failed", e);
        } finally {
            extractor.release();
            if (muxer != null) {
                try {
                    // stop finalizes the MP4; if it or release throws, the cut reports failure.
                    if (started) {
                        muxer.stop();
                    }
                    muxer.release();
                } catch (Exception e) {
                    Log.w(TAG, "muxer stop failed", e);
                    ok = false;
                }
            }
        }
        if (ok) {
            // Reports 100 only for a finished file, since the loop's last value can stay below it.
            publishProgress(100);
        }
        return ok;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (listener != null && values.length > 0) {
            listener.onCutProgress(values[0]);
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        boolean ok = success != null && success;
        // Deletes whatever was written at outputPath; outputPath is still null when the cut failed
        // before a file was chosen.
        if (!ok && outputPath != null) {
            new File(outputPath).delete();
        }
        VideoCutActivity activity = activityRef.get();
        // The result is dropped when the screen is gone or destroyed.
        if (listener != null && activity != null && !activity.isDestroyed()) {
            listener.onCutFinished(ok, folder, outputPath);
        }
    }
}
