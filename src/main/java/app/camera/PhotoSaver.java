/*
 * Saves captured photos as JPEG files in the save directory and registers them with the app's
 * album and the system media store. saveJpeg either writes the camera's bytes unchanged or decodes
 * them, applies the GPU filter, straightens and crops by the auto-level data, mirrors, and
 * re-encodes with watermark text. saveBitmap does the same for a finished bitmap through
 * saveRotatedBitmap. After a successful write, each save path calls insertImage, which builds an
 * ImageEntity with createImageEntity, hands it to AlbumManager and posts AlbumChangedEvent to the
 * main thread. getMaxTextureSize bounds the decode size before GPU filtering.
 */
package app.camera;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.location.Location;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.prisario.camerapro.entity.AutoLevelClipData;
import com.prisario.gallery.entity.ImageEntity;
import com.lb.library.ApplicationHolder;
import com.lb.library.SdkUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

import album.AlbumPathHelper;
import app.dispatch.MainThreadDispatcher;
import event.AlbumChangedEvent;
import cameraPackage.CameraManager;
import capture.MediaItem;
import exif.ExifInfo;
import exif.ExifTag;
import render.FilterRenderer;
import album.AlbumManager;
import provider.ExifHelper;
import storage.StorageHelper;

public class PhotoSaver {
    public static String CAMERA_DIR = "/DCIM/Camera";

    /**
     * Builds the album entry for a file that is already written, since the size comes from
     * file.length(). On Q and later, the media id is looked up and the file is passed to the media
     * scanner. Before Q, a media-store row is inserted directly with location and orientation, and
     * mediaId stays unset if that insert returns null. The location is whatever WatermarkSettings
     * holds at call time.
     */
    private static ImageEntity createImageEntity(Context context, String filePath, int mediaType, int width, int height, long id, long dateTaken, int orientation) {
        Location location = WatermarkSettings.getInstance().getLocation();
        File file = new File(filePath);
        ImageEntity imageEntity = new ImageEntity();
        imageEntity.setMediaType(mediaType);
        imageEntity.setPath(filePath);
        imageEntity.setAlbumName(AlbumPathHelper.getAlbumName(file.getParent()));
        imageEntity.setDateTaken(dateTaken);
        imageEntity.setFolderName(file.getParentFile().getName());
        imageEntity.setWidth(width);
        imageEntity.setHeight(height);
        imageEntity.setSize(file.length());
        imageEntity.setId(id);
        if (SdkUtil.isAtLeastQ()) {
            long mediaId = ExifHelper.getMediaId(context, filePath);
            imageEntity.setMediaId(mediaId);
            MediaScannerConnection.scanFile(ApplicationHolder.getInstance().getApplication(), new String[]{filePath}, null, null);
        } else {
            Uri mediaUri = CameraStorage.insertMediaRecord(context.getContentResolver(), file.getName(), dateTaken, location, orientation, file.length(), filePath, width, height, mediaType, id);
            if (mediaUri != null) {
                imageEntity.setMediaId(ContentUris.parseId(mediaUri));
            }
        }
        // Latitude and longitude are set only when a location is known. The address fills both the
        // address and the location name, and only when it is non-empty.
        if (location != null) {
            imageEntity.setLatitude(location.getLatitude());
            imageEntity.setLongitude(location.getLongitude());
            String address = WatermarkSettings.getInstance().getAddress();
            if (!TextUtils.isEmpty(address)) {
                imageEntity.setAddress(address);
                imageEntity.setLocationName(address);
            }
        }
        return imageEntity;
    }

    // Largest pbuffer width over all EGL configs, but at least 2048
    public static int getMaxTextureSize() {
        EGL10 egl10 = (EGL10) EGLContext.getEGL();
        EGLDisplay display = egl10.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        // The display must be initialized before its configs can be queried. eglTerminate at the
        // end releases it again.
        egl10.eglInitialize(display, new int[2]);
        int[] configCount = new int[1];
        // The first call passes a null array and only counts configs. The second call fills an
        // array of exactly that size.
        egl10.eglGetConfigs(display, null, 0, configCount);
        int numConfigs = configCount[0];
        EGLConfig[] configs = new EGLConfig[numConfigs];
        egl10.eglGetConfigs(display, configs, numConfigs, configCount);
        int[] value = new int[1];
        int maxSize = 0;
        for (int index = 0; index < configCount[0]; index++) {
            egl10.eglGetConfigAttrib(display, configs[index], EGL10.EGL_MAX_PBUFFER_WIDTH, value);
            int size = value[0];
            if (maxSize < size) {
                maxSize = size;
            }
        }
        egl10.eglTerminate(display);
        // If there are no configs, or every config reports a width of 2048 or less, the result is
        // 2048.
        return Math.max(maxSize, 2048);
    }

    public static void insertImage(Context context, String path, int mediaType, int width, int height, long id, long dateTaken, int orientation) {
        ArrayList arrayList = new ArrayList(1);
        arrayList.add(createImageEntity(context, path, mediaType, width, height, id, dateTaken, orientation));
        // The last addImages flag is true only when mediaType is 3. Every photo path in this class
        // passes 1.
        AlbumManager.getInstance().addImages(arrayList, false, 3 == mediaType);
        // Screens showing the latest picture (the camera's gallery button) load it again.
        MainThreadDispatcher.getInstance().runOnMainThread(new AlbumChangedEvent());
    }

    /**
     * Batch entries get id 0 and orientation 0. On Q and later, the media id is read again after
     * each entry is built, and all paths are then scanned in one call.
     */
    public static void insertImages(Context context, MediaItem[] photos, int mediaType) {
        ArrayList arrayList = new ArrayList(photos.length);
        if (SdkUtil.isAtLeastQ()) {
            String[] paths = new String[photos.length];
            for (int index = 0; index < photos.length; index++) {
                MediaItem mediaItem = photos[index];
                String path = mediaItem.getPath();
                paths[index] = path;
                ImageEntity entity = createImageEntity(context, path, mediaType, mediaItem.getWidth(), mediaItem.getHeight(), 0L, mediaItem.getDateTaken(), 0);
                entity.setMediaId(ExifHelper.getMediaId(context, path));
                arrayList.add(entity);
            }
            MediaScannerConnection.scanFile(context, paths, null, null);
        } else {
            for (MediaItem item : photos) {
                arrayList.add(createImageEntity(context, item.getPath(), mediaType, item.getWidth(), item.getHeight(), 0L, item.getDateTaken(), 0));
            }
        }
        AlbumManager.getInstance().addImages(arrayList, false, false);
        MainThreadDispatcher.getInstance().runOnMainThread(new AlbumChangedEvent());
    }

    /**
     * The file name comes from the current time formatted by FileNameFormatter, with ".jpg" added,
     * inside the save directory. On a failed write, null is returned and nothing is registered.
     * The recorded size is the one saveRotatedBitmap reports, which is the clip size when a clip
     * was applied.
     */
    public static String saveBitmap(Bitmap bitmap, Context context, ExifInfo exifInfo, AutoLevelClipData autoLevelClipData) {
        long currentTimeMillis = System.currentTimeMillis();
        String absolutePath = StorageHelper.getSaveDirectory().concat(File.separator).concat(FileNameFormatter.formatName(FileNameFormatter.pattern, currentTimeMillis)).concat(".jpg");
        int[] savedSize = saveRotatedBitmap(bitmap, absolutePath, exifInfo, currentTimeMillis, autoLevelClipData);
        if (savedSize == null) {
            return null;
        }
        insertImage(context, absolutePath, 1, savedSize[0], savedSize[1], 0L, currentTimeMillis, 0);
        return absolutePath;
    }

    public static String saveJpeg(byte[] jpegData, ExifInfo exifInfo, int orientation, boolean flipHorizontally, FilterRenderer gpuImage, int imageWidth, int imageHeight, long dateTaken, Bitmap bitmap, AutoLevelClipData autoLevelClipData) {
        Bitmap processBitmap;
        // Tags built for the device model and manufacturer are passed to removeTag before the file
        // is written.
        if (exifInfo != null) {
            ExifTag modelTag = exifInfo.createTag(ExifInfo.TAG_MODEL, Build.MODEL);
            ExifTag makerTag = exifInfo.createTag(ExifInfo.TAG_MANUFACTURER, Build.MANUFACTURER);
            if (modelTag != null) {
                exifInfo.removeTag(modelTag);
            }
            if (makerTag != null) {
                exifInfo.removeTag(makerTag);
            }
        }
        String text = WatermarkSettings.getInstance().getText();
        String customText = CameraPreferences.getInstance().getCustomText();
        // True only when there is no custom text, the date watermark is off, and either the
        // location watermark is off or its text is empty. For example, date off, location on, text
        // "" and custom "" gives no watermark.
        boolean noWatermark = (!CameraPreferences.getInstance().isWriteDateWatermark() && (!CameraPreferences.getInstance().isWriteLocationWatermark() || TextUtils.isEmpty(text))) && TextUtils.isEmpty(customText);
        String absolutePath = StorageHelper.getSaveDirectory().concat(File.separator).concat(FileNameFormatter.formatName(FileNameFormatter.pattern, System.currentTimeMillis())).concat(".jpg");
        // Any filter, mirror, watermark, overlay bitmap or clip forces a decode and re-encode.
        // Otherwise the camera's JPEG bytes are written untouched along with the exif data.
        boolean needsProcessing = gpuImage != null || flipHorizontally || !noWatermark || bitmap != null || autoLevelClipData != null;
        boolean saved;
        if (!needsProcessing) {
            saved = StorageHelper.writeImageFile(absolutePath, jpegData, exifInfo);
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inMutable = true;
            if (gpuImage != null) {
                float maxTextureSize = getMaxTextureSize();
                // The decode is scaled down so the larger ratio fits the texture limit. For
                // example, 4000x3000 with a 2048 limit gives ceil(max(1.95, 1.46)) = 2, a
                // half-size decode. imageWidth and imageHeight keep the values passed in unless
                // the clip branch replaces them.
                options.inSampleSize = (int) Math.ceil(Math.max(imageWidth / maxTextureSize, imageHeight / maxTextureSize));
            }
            Bitmap decoded = BitmapFactory.decodeByteArray(jpegData, 0, jpegData.length, options);
            if (gpuImage != null) {
                gpuImage.setImage(decoded);
                decoded = gpuImage.getFilteredBitmap(true);
            }
            if (!flipHorizontally && autoLevelClipData == null) {
                processBitmap = decoded;
            } else {
                Matrix matrix = new Matrix();
                int min = Math.min(decoded.getWidth(), decoded.getHeight());
                int max = Math.max(decoded.getWidth(), decoded.getHeight());
                if (autoLevelClipData != null) {
                    // Straighten by the auto-level angle, then crop to the clip size
                    int angle = autoLevelClipData.rotation % 90;
                    int centerX = min / 2;
                    int centerY = max / 2;
                    if (CameraManager.getInstance().isFrontCamera()) {
                        angle = angle > 45 ? 90 - angle : -angle;
                    } else if (angle > 45) {
                        angle -= 90;
                    }
                    matrix.setRotate(angle, centerX, centerY);
                    double width = 0;
                    double height = 0;
                    // When the JPEG is stored sideways (orientation 90 or 270), the width and
                    // height scales apply to the swapped pixel axes.
                    if (orientation == 270 || orientation == 90) {
                        width = width + (autoLevelClipData.heightScale * decoded.getWidth());
                        height = height + (autoLevelClipData.widthScale * decoded.getHeight());
                    } else {
                        width = width + (autoLevelClipData.widthScale * decoded.getWidth());
                        height = height + (autoLevelClipData.heightScale * decoded.getHeight());
                    }
                    // The clip size is rounded to the nearest pixel. For example, 0.9 × 4000 =
                    // 3600.0 gives 3600. These become the dimensions recorded in the album.
                    imageWidth = (int) (0.5 + width);
                    imageHeight = (int) (0.5 + height);
                    Bitmap rotated = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), matrix, false);
                    Bitmap clipped = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
                    // The rotated bitmap is centred in the clip, so its excess is cropped equally
                    // on both sides. For example, a 4200-wide rotated image in a 3600 clip is
                    // drawn at x = -300.
                    new Canvas(clipped).drawBitmap(rotated, (float) ((width - rotated.getWidth()) / 2.0d), (float) ((height - rotated.getHeight()) / 2.0d), new Paint());
                    processBitmap = clipped;
                    // Once clipped, no overlay bitmap is passed to the encoder.
                    bitmap = null;
                } else {
                    processBitmap = decoded;
                }
                if (flipHorizontally) {
                    matrix.reset();
                    // For sideways pixels, flipping the vertical axis becomes a left-right mirror
                    // once the image is shown upright.
                    if (orientation == 270 || orientation == 90) {
                        matrix.setScale(1.0f, -1.0f);
                    } else {
                        matrix.setScale(-1.0f, 1.0f);
                    }
                    processBitmap = Bitmap.createBitmap(processBitmap, 0, 0, processBitmap.getWidth(), processBitmap.getHeight(), matrix, false);
                }
            }
            saved = StorageHelper.writeImageFile(absolutePath, BitmapEncoder.encode(processBitmap, orientation, text, dateTaken, 90, bitmap, customText), exifInfo);
        }
        if (saved) {
            // The application context is used because this method takes no context. Registration
            // happens only after a successful write.
            insertImage(ApplicationHolder.getInstance().getApplication(), absolutePath, 1, imageWidth, imageHeight, 0L, dateTaken, orientation);
            return absolutePath;
        }
        return null;
    }

    /**
     * Returns the written bitmap's width and height, or null when the write fails; without a clip
     * these are the input's own.
     */
    public static int[] saveRotatedBitmap(Bitmap bitmap, String path, ExifInfo exifInfo, long dateTaken, AutoLevelClipData autoLevelClipData) {
        if (autoLevelClipData != null) {
            // Rotate by the auto-level angle and crop to the clip size
            Matrix matrix = new Matrix();
            int angle = autoLevelClipData.rotation % 90;
            int width = bitmap.getWidth() / 2;
            int height = bitmap.getHeight() / 2;
            // The tilt sign is reversed only for the front camera with mirroring turned off.
            // saveJpeg reverses it for any front camera.
            if (CameraManager.getInstance().isFrontCamera() && !CameraPreferences.getInstance().isFrontCameraMirror()) {
                angle = angle > 45 ? 90 - angle : -angle;
            } else if (angle > 45) {
                angle -= 90;
            }
            matrix.setRotate(angle, width, height);
            double width2 = 0;
            double height2 = 0;
            // The scales are applied without any orientation swap, because the result is encoded
            // with orientation 0 and no overlay bitmap.
            width2 += autoLevelClipData.widthScale * bitmap.getWidth();
            double height3 = height2 + (autoLevelClipData.heightScale * bitmap.getHeight());
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
            bitmap = Bitmap.createBitmap((int) (width2 + 0.5d), (int) (height3 + 0.5d), Bitmap.Config.ARGB_8888);
            new Canvas(bitmap).drawBitmap(rotated, (float) ((width2 - rotated.getWidth()) / 2.0d), (float) ((height3 - rotated.getHeight()) / 2.0d), new Paint());
        }
        boolean saved = StorageHelper.writeImageFile(path, BitmapEncoder.encode(bitmap, 0, WatermarkSettings.getInstance().getText(), dateTaken, 90, null, CameraPreferences.getInstance().getCustomText()), exifInfo);
        return saved ? new int[]{bitmap.getWidth(), bitmap.getHeight()} : null;
    }
}
