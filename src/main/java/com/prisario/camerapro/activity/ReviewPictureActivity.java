/*
 * Shows a just-captured photo for review and lets the user save it, share it or leave. open puts
 * the layout and effect settings into intent extras and hands the JPEG bytes, watermark bitmap and
 * filter over through TempDataStore before starting this screen for a result. bindView reads them
 * back, then a background task decodes a downsampled copy, applies the filter chain, rotation,
 * mirroring or auto-level straighten and crop, and watermarks, posts the result to the image view
 * and sets isPreviewReady. Save passes the original bytes, plus the exif, orientation and renderer
 * gathered by that task, to PhotoSaver on another background task. Share inserts the preview
 * bitmap into MediaStore and opens a chooser.
 */
package com.prisario.camerapro.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.camerapro.App;
import com.prisario.camerapro.entity.AutoLevelClipData;
import com.prisario.camerapro.views.PhotoCameraView;
import com.lb.library.AndroidUtil;
import com.lb.library.SystemBarUtil;
import com.lb.library.TempDataStore;

import layout.ViewLayoutInfo;

import app.camera.AppHelper;
import app.camera.BackgroundExecutor;
import app.camera.CameraPreferences;
import app.camera.BitmapEncoder;
import app.camera.DialogFactory;
import app.camera.ExifUtil;
import app.camera.LocationPermissionHelper;
import app.camera.PhotoSaver;

import app.filter.FilterManager;

import cameraPackage.CameraManager;

import res.DrawableUtil;

import exif.ExifInfo;
import filter.CameraFilter;
import render.FilterRenderer;

import media.hd.photo.selfie.camera.R;

/**
 * Review screen; every field below except the keys is filled in bindView and its background task,
 * and onClick reads them.
 */
public class ReviewPictureActivity extends BaseActivity implements OnClickListener {

    /**
     * Preview bitmap, replaced step by step on the background thread; the image view gets it
     * through runOnUiThread, and share reads it directly.
     */
    private Bitmap mScaleSrcBitmap;
    private ImageView mReviewView;
    /**
     * Bar flags captured in bindView and restored each time updateSystemUI shows the bars again.
     */
    private int systemUiVisibility;
    /**
     * One timestamp taken in bindView, used for the date watermark on the preview and passed to
     * the saver, so both carry the same time.
     */
    private long currentTimeMillis;

    /**
     * Keys shared by the intent extras and the TempDataStore entries written in open and read in
     * bindView.
     */
    public static final String IMAGE_VIEW_HEIGHT = "IMAGE_VIEW_HEIGHT";
    public static final String IMAGE_VIEW_WIDTH = "IMAGE_VIEW_WIDTH";
    public static final String IMAGE_VIEW_GRAVITY = "IMAGE_VIEW_GRAVITY";
    public static final String PIC_WIDTH = "PIC_WIDTH";
    public static final String PIC_HEIGHT = "PIC_HEIGHT";
    public static final String BITMAP_DATA = "BITMAP_DATA";
    public static final String IMAGE_VIEW_TOP_MARGIN = "IMAGE_VIEW_TOP_MARGIN";
    public static final String FILTER_TYPE = "FILTER_TYPE";
    public static final String IS_COLLAGE = "IS_COLLAGE";
    public static final String BLUR_CENTER_X = "BLUR_CENTER_X";
    public static final String BLUR_CENTER_Y = "BLUR_CENTER_Y";
    public static final String BLUR_RADIUS = "BLUR_RADIUS";
    public static final String VIGNETTE_PROGRESS = "VIGNETTE_PROGRESS";
    public static final String IS_MIRROR = "IS_MIRROR";
    public static final String WATERMARK_BITMAP = "WATERMARK_BITMAP";
    public static final String COLOR_TEMPERATURE_PROGRESS = "COLOR_TEMPERATURE_PROGRESS";
    public static final String AUTO_LEVEL_CLIPDATA = "AUTO_LEVEL_CLIPDATA";

    /**
     * viewLayoutInfo must be non-null, because its fields are read straight away; the picture
     * bytes, watermark and filter travel outside the intent.
     */
    public static void open(Activity activity, ViewLayoutInfo viewLayoutInfo, byte[] bitmapData, CameraFilter type,
                            int picWidth, int picHeight, boolean isCollage, boolean isMirror, float blurCenterX,
                            float blurCenterY, float blurRadius, int vignetteProgress, int colorTemperatureProgress,
                            Bitmap watermark, AutoLevelClipData autoLevelClipData) {
        Intent intent = new Intent(activity, ReviewPictureActivity.class);
        intent.putExtra(IMAGE_VIEW_HEIGHT, viewLayoutInfo.height);
        intent.putExtra(IMAGE_VIEW_WIDTH, viewLayoutInfo.width);
        intent.putExtra(PIC_WIDTH, picWidth);
        intent.putExtra(PIC_HEIGHT, picHeight);
        intent.putExtra(IMAGE_VIEW_GRAVITY, viewLayoutInfo.gravity);
        intent.putExtra(IMAGE_VIEW_TOP_MARGIN, viewLayoutInfo.topMargin);
        intent.putExtra(IS_COLLAGE, isCollage);
        intent.putExtra(BLUR_CENTER_X, blurCenterX);
        intent.putExtra(BLUR_CENTER_Y, blurCenterY);
        intent.putExtra(BLUR_RADIUS, blurRadius);
        intent.putExtra(VIGNETTE_PROGRESS, vignetteProgress);
        intent.putExtra(AUTO_LEVEL_CLIPDATA, autoLevelClipData);
        intent.putExtra(IS_MIRROR, isMirror);
        intent.putExtra(COLOR_TEMPERATURE_PROGRESS, colorTemperatureProgress);
        // Large objects are handed over through the temporary store instead of the intent
        TempDataStore.put(BITMAP_DATA, bitmapData);
        TempDataStore.put(WATERMARK_BITMAP, watermark);
        TempDataStore.put(FILTER_TYPE, type);
        AppHelper.setLaunchingActivity(true);
        // The caller sees request code 2; RESULT_OK is set only after a successful save, in
        // onClick.
        activity.startActivityForResult(intent, 2);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_review_picture;
    }

    /**
     * Full picture size, used for the decode sample size and passed unchanged to PhotoSaver.
     */
    private int picWidth, picHeight;
    private byte[] bitmapData;
    private Bitmap watermark;

    /**
     * Created only when the filter chain is non-null; otherwise it stays null and is passed to
     * saveJpeg as null.
     */
    private FilterRenderer gpuImage;
    private boolean isCollage;
    private ExifInfo exif;
    /**
     * Rotation in degrees taken from EXIF; for collages it is never read and stays 0.
     */
    private int orientation;
    private boolean isSaving;
    /**
     * Volatile because the background task writes it while onClick reads it on the UI thread.
     */
    private volatile boolean isPreviewReady;
    /**
     * Starts false, so the first updateSystemUI call in bindView hides the bars; each root tap
     * flips it.
     */
    boolean isHidden = false;
    private float blurCenterX;
    private float blurCenterY;
    private float blurRadius;
    private int vignetteProgress;
    private boolean isMirror;
    private int colorTemperatureProgress;
    private Matrix matrix;
    private AutoLevelClipData autoLevelClipData;

    private void setTopDrawable(TextView view, int drawableId) {
        Drawable drawable = DrawableUtil.getDrawable(this, drawableId);
        // setCompoundDrawables draws using the drawable's bounds, so they are set to its intrinsic
        // size first.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        view.setCompoundDrawables(null, drawable, null, null);
        view.setOnClickListener(this);
    }

    @Override
    protected void bindView(View root, Bundle savedInstanceState) {
        // With no picture bytes in the store the screen closes at once, before any window or view
        // setup.
        bitmapData = (byte[]) TempDataStore.get(BITMAP_DATA, true);
        if (bitmapData == null) {
            finish();
            return;
        }
        watermark = (Bitmap) TempDataStore.get(WATERMARK_BITMAP, true);

        SystemBarUtil.setup(this);
        // LAYOUT_HIDE_NAVIGATION is added so that showing the bars again keeps the content laid
        // out under the navigation bar.
        systemUiVisibility = getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        // From API 22 the bars are made transparent by colour; older versions use the translucent
        // flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_OVERSCAN);
        } else
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                    | WindowManager.LayoutParams.FLAG_LAYOUT_IN_OVERSCAN);
        updateSystemUI();

        Intent intent = getIntent();
        currentTimeMillis = System.currentTimeMillis();

        picWidth = intent.getIntExtra(PIC_WIDTH, 0);
        picHeight = intent.getIntExtra(PIC_HEIGHT, 0);
        blurRadius = intent.getFloatExtra(BLUR_RADIUS, 0);

        mReviewView = (ImageView) findViewById(R.id.review_view);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mReviewView.getLayoutParams();
        // Missing extras fall back to a full-screen, centred view with no top margin.
        layoutParams.gravity = intent.getIntExtra(IMAGE_VIEW_GRAVITY, Gravity.CENTER);
        layoutParams.height = intent.getIntExtra(IMAGE_VIEW_HEIGHT, App.screenHeight);
        layoutParams.width = intent.getIntExtra(IMAGE_VIEW_WIDTH, App.screenWidth);
        layoutParams.topMargin = intent.getIntExtra(IMAGE_VIEW_TOP_MARGIN, 0);
        isCollage = intent.getBooleanExtra(IS_COLLAGE, false);
        mReviewView.setLayoutParams(layoutParams);

        // Blur center defaults to 0.5 on both axes, vignette to 50 and colour temperature to -1
        // when the caller gave no value.
        blurCenterX = intent.getFloatExtra(BLUR_CENTER_X, 0.5f);
        blurCenterY = intent.getFloatExtra(BLUR_CENTER_Y, 0.5f);
        blurRadius = intent.getFloatExtra(BLUR_RADIUS, 0.32f);
        vignetteProgress = intent.getIntExtra(VIGNETTE_PROGRESS, 50);
        isMirror = intent.getBooleanExtra(IS_MIRROR, false);
        colorTemperatureProgress = intent.getIntExtra(COLOR_TEMPERATURE_PROGRESS, -1);
        autoLevelClipData = intent.getParcelableExtra(AUTO_LEVEL_CLIPDATA);
        // Decoding and image processing run off the UI thread; only setImageBitmap is posted back.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Collages skip EXIF, so exif stays null and orientation 0, and both reach
                // saveJpeg that way.
                if (!isCollage) {
                    exif = ExifUtil.readExif(bitmapData);
                    orientation = ExifUtil.getOrientation(exif);
                }
                final int minSide = Math.min(picWidth, picHeight);
                String locationText = LocationPermissionHelper.getInstance().getLocationText();
                boolean writeLocationWatermark = CameraPreferences.getInstance().isWriteLocationWatermark()
                        && !TextUtils.isEmpty(locationText);
                boolean writeDateWatermark = CameraPreferences.getInstance().isWriteDateWatermark();
                String customText = CameraPreferences.getInstance().getCustomText();
                BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
                // Example: a 4000x3000 picture on a 1080-wide screen gives minSide 3000, and
                // 3000/1080 = 2.78 rounds up to 3; the decoder may round that down to a power of
                // two. Pictures no larger than the screen width give 1.
                decodeOptions.inSampleSize = (int) Math.ceil(minSide / (float) App.screenWidth);
                // The bitmap must be mutable when watermarks are drawn onto it
                decodeOptions.inMutable = writeLocationWatermark || writeDateWatermark || watermark != null
                        || !TextUtils.isEmpty(customText);
                mScaleSrcBitmap = BitmapFactory.decodeByteArray(bitmapData, 0, bitmapData.length, decodeOptions);
                // Collages are shown exactly as decoded, with no filter, rotation or watermarks.
                if (isCollage) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mReviewView.setImageBitmap(mScaleSrcBitmap);
                        }
                    });
                } else {
                    CameraFilter translateFilter = (CameraFilter) TempDataStore.get(FILTER_TYPE, false);
                    // The blur center is remapped for the current camera and the EXIF orientation,
                    // and the fields are overwritten before the filter chain is built from them.
                    PointF pointF = PhotoCameraView.getNewBlurCenterPoint(
                            CameraManager.getInstance().getCameraId(), orientation, blurCenterX, blurCenterY);
                    blurCenterX = pointF.x;
                    blurCenterY = pointF.y;
                    translateFilter = FilterManager.buildFilterChain(translateFilter, false, true, blurCenterX,
                            blurCenterY, blurRadius, vignetteProgress, colorTemperatureProgress);
                    // With no filter chain the decoded bitmap is used unfiltered.
                    if (translateFilter != null) {
                        gpuImage = new FilterRenderer(ReviewPictureActivity.this);
                        gpuImage.setFilter(translateFilter);
                        gpuImage.setImage(mScaleSrcBitmap);
                        mScaleSrcBitmap = gpuImage.getFilteredBitmap(false);
                    }

                    matrix = new Matrix();
                    int width = mScaleSrcBitmap.getWidth();
                    int height = mScaleSrcBitmap.getHeight();
                    // Plain path: rotate by the EXIF angle, then mirror horizontally; createBitmap
                    // sizes the result to the transformed bounds, so 90 or 270 swaps width and
                    // height.
                    if (autoLevelClipData == null) {
                        matrix.setRotate(orientation);
                        if (isMirror) {
                            matrix.postScale(-1, 1);
                        }
                        mScaleSrcBitmap = Bitmap.createBitmap(mScaleSrcBitmap, 0, 0, width, height,
                                matrix, false);
                    } else {
                        // Straighten by the auto-level angle, then crop to the clip size
                        int rotateAngle = autoLevelClipData.rotation % 90;

                        int centerX = width / 2, centerY = height / 2;
                        boolean facingBack = !CameraManager.getInstance().isFrontCamera();
                        if (facingBack) {
                            if (rotateAngle > 45)
                                rotateAngle = 90 - rotateAngle;
                            else
                                rotateAngle = -rotateAngle;
                        } else {
                            if (rotateAngle > 45) {
                                rotateAngle = rotateAngle - 90;
                            }
                        }
                        // Rotating about the centre makes createBitmap return a larger
                        // bounding-box bitmap, which is cropped back below.
                        matrix.postRotate(rotateAngle, centerX, centerY);

                        double cropWidth, cropHeight;
                        // For 90 or 270 the unrotated pixels lie sideways to the final image, so
                        // the scales are swapped. Example: 1000x750 with orientation 90,
                        // widthScale 0.8 and heightScale 0.9 gives a 900x600 crop.
                        if (orientation == 270 || orientation == 90) {
                            cropWidth = autoLevelClipData.heightScale * width;
                            cropHeight = autoLevelClipData.widthScale * height;
                        } else {
                            cropWidth = autoLevelClipData.widthScale * width;
                            cropHeight = autoLevelClipData.heightScale * height;
                        }

                        mScaleSrcBitmap = Bitmap.createBitmap(mScaleSrcBitmap, 0, 0, width, height, matrix, false);

                        int bitmapWidth = mScaleSrcBitmap.getWidth();
                        int bitmapHeight = mScaleSrcBitmap.getHeight();

                        Bitmap output = Bitmap.createBitmap((int) cropWidth, (int) cropHeight, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(output);
                        Paint paint = new Paint();
                        // Negative offsets centre the larger rotated bitmap on the crop, cutting
                        // off its edges; a 1100-wide bitmap in a 900-wide crop is drawn at x -100.
                        canvas.drawBitmap(mScaleSrcBitmap, (float) ((cropWidth - bitmapWidth) / 2),
                                (float) ((cropHeight - bitmapHeight) / 2), paint);
                        // Orientation and mirroring are applied to the cropped result only after
                        // straightening; with orientation 0 and no mirror the crop is used as is.
                        matrix.reset();
                        if (orientation > 0) {
                            matrix.setRotate(orientation);
                            if (isMirror) {
                                matrix.postScale(-1, 1);
                            }
                            mScaleSrcBitmap = Bitmap.createBitmap(output, 0, 0,
                                    output.getWidth(), output.getHeight(), matrix, false);
                        } else {
                            if (isMirror) {
                                matrix.setScale(-1, 1);
                                mScaleSrcBitmap = Bitmap.createBitmap(output, 0, 0,
                                        output.getWidth(), output.getHeight(), matrix, false);
                            } else {
                                mScaleSrcBitmap = output;
                            }
                        }

                        // In the auto-level path the watermark bitmap is dropped from both the
                        // preview and the saved picture, since save reads this same field.
                        watermark = null;
                    }

                    if (decodeOptions.inMutable) {
                        mScaleSrcBitmap = BitmapEncoder.drawWatermarks(mScaleSrcBitmap, 0, currentTimeMillis, locationText, writeLocationWatermark,
                                writeDateWatermark, watermark, customText);
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mReviewView.setImageBitmap(mScaleSrcBitmap);
                        }
                    });
                }
                // Set in both branches; if anything above throws, it stays false and Save keeps
                // returning early.
                isPreviewReady = true;
            }
        });

        findViewById(R.id.save_btn).setOnClickListener(this);
        setTopDrawable((TextView) findViewById(R.id.return_btn), R.drawable.vector_review_picture_return);
        setTopDrawable((TextView) findViewById(R.id.share_btn), R.drawable.vector_review_picture_share);
        // Tapping anywhere on the root view toggles the system bars.
        findViewById(R.id.root_view).setOnClickListener(this);

        changeNavigationBarColor(Color.BLACK, false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.return_btn) {
            AndroidUtil.end(this);
        } else if (id == R.id.save_btn) {
            // Save does nothing until the background work has finished, or while a save
            // is already running.
            if (!isPreviewReady || isSaving)
                return;
            // Cleared on the background thread when saving fails, or on the UI thread after the
            // screen is closed when it succeeds.
            isSaving = true;
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // Saves from the original JPEG bytes, not the preview, and mirrors only
                    // non-collage pictures; an empty or null result leaves the screen open so Save
                    // can be pressed again.
                    String ret = PhotoSaver.saveJpeg(bitmapData, exif, orientation,
                            !isCollage && isMirror, gpuImage, picWidth, picHeight, currentTimeMillis,
                            watermark, autoLevelClipData);
                    if (!TextUtils.isEmpty(ret)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setResult(Activity.RESULT_OK);
                                AndroidUtil.end(ReviewPictureActivity.this);
                                isSaving = false;
                            }
                        });
                    } else {
                        isSaving = false;
                    }
                }
            });
        } else if (id == R.id.share_btn) {
            // Shares the downsampled preview, not the full-size picture, named after the current
            // time; if MediaStore returns null nothing happens.
            if (mScaleSrcBitmap == null) {
                return;
            }
            String url = MediaStore.Images.Media.insertImage(getContentResolver(), mScaleSrcBitmap, System.currentTimeMillis() + ".jpg", "image");
            if (url == null) {
                return;
            }
            Uri uri = Uri.parse(url);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(intent, getString(R.string.camera_share)));
        } else if (id == R.id.root_view) {
            updateSystemUI();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-applied on each resume while the HD preview setting is on.
        if (CameraPreferences.getInstance().isHdPreviewEnabled())
            DialogFactory.applyDisplaySetting(this, true);
    }

    /**
     * Toggles between the saved bar flags and sticky immersive full screen; bindView calls it
     * once, and each root tap calls it again.
     */
    public void updateSystemUI() {
        /**
         * 设置显示状态
         */
        if (isHidden) {
            isHidden = false;
            // 显示状态栏
            getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility);
        } else {
            isHidden = true;
            // 隐藏状态栏、导航栏
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }
}
