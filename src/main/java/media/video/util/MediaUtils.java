package media.video.util;

import android.media.MediaMetadataRetriever;
import android.os.Environment;

import com.prisario.photoeditor.videoeditor.VideoInfo;
import com.prisario.photoeditor.videoeditor.VideoSize;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * Video helpers of the cut screen: free space, time labels, and the frame size of a video.
 */
public final class MediaUtils {

    private MediaUtils() {
    }

    /**
     * Bytes free for saving on the shared storage (the app's data folder when there is none).
     */
    public static long getAvailableSize() {
        File root = Environment.getExternalStorageDirectory();
        if (root == null || !root.exists()) {
            root = Environment.getDataDirectory();
        }
        return root == null ? 0L : root.getUsableSpace();
    }

    /**
     * Whole seconds as "mm:ss", or "h:mm:ss" from one hour on. Negative values show as 00:00.
     */
    public static String formatTime(int seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        int hours = seconds / 3600;
        int minutes = seconds / 60 % 60;
        int secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }

    /**
     * Reads the frame size of the video (as shown, so turned by its rotation) and takes its folder
     * as the default save folder.
     *
     * @throws IOException when the file cannot be read or has no picture size
     */
    public static VideoSize getVideoSize(VideoInfo video) throws IOException {
        String path = video.getPath();
        if (path == null || !new File(path).isFile()) {
            throw new IOException("No video file: " + path);
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            int width = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int height = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            int rotation = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            if (width <= 0 || height <= 0) {
                throw new IOException("No picture size in " + path);
            }
            VideoSize size = new VideoSize();
            boolean turned = rotation == 90 || rotation == 270;
            size.width = turned ? height : width;
            size.height = turned ? width : height;
            size.savePath = new File(path).getParent();
            return size;
        } catch (RuntimeException e) {
            throw new IOException("Cannot read " + path, e);
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing more to free
            }
        }
    }

    private static int parse(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
