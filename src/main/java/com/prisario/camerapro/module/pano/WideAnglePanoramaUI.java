/*
 * Builds the panorama screen on CommonUI's root view and texture view, and passes texture and
 * layout events to the ModuleListener given at construction. When the preview texture becomes
 * available, the screen reports the texture's bounds and then that the camera is ready; later
 * layout changes of the texture view are reported as well. The controller pushes capture state in.
 * onStartCapture shows the progress bar and hides the top bar and gallery button, sweep and saving
 * progress go into that same bar, and showFinalMosaic and showPreviewUI switch between the
 * stitched result and the preview. Only one dialog reference is held at a time.
 */
package com.prisario.camerapro.module.pano;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.prisario.camerapro.activity.CameraActivity;
import com.prisario.camerapro.module.CommonUI;
import com.prisario.camerapro.views.PanoProgressBar;

import media.hd.photo.selfie.camera.R;

/**
 * The panorama screen: the preview texture, the sweep progress bar with its direction, the
 * stitched result and the waiting and failure dialogs. Events go to its {@link ModuleListener}.
 */
public class WideAnglePanoramaUI extends CommonUI implements TextureView.SurfaceTextureListener,
        View.OnLayoutChangeListener {

    private final ModuleListener listener;
    private final PanoProgressBar captureProgressBar;
    private final ImageView resultView;
    /**
     * Set in the constructor when the texture view already has a texture, otherwise by
     * onSurfaceTextureAvailable; it is null again once the texture is destroyed.
     */
    private SurfaceTexture surfaceTexture;
    private Dialog dialog;
    /**
     * Only stored and read back here; onStopCapture and reset both return it to DIRECTION_NONE.
     */
    private int direction = PanoProgressBar.DIRECTION_NONE;

    public WideAnglePanoramaUI(CameraActivity activity, ModuleListener listener, ViewGroup parent) {
        super(activity, parent);
        this.listener = listener;
        captureProgressBar = mRootView.findViewById(R.id.pano_progress_bar);
        resultView = mRootView.findViewById(R.id.pano_result_view);
        mTextureView.setSurfaceTextureListener(this);
        mTextureView.addOnLayoutChangeListener(this);
        // An existing texture is taken here directly, but onCameraReady is sent only from
        // onSurfaceTextureAvailable, not from this constructor.
        if (mTextureView.isAvailable()) {
            surfaceTexture = mTextureView.getSurfaceTexture();
        }
        activity.getModuleNameTextView().setText(R.string.camera_module_panorama);
    }

    @Override
    public int getLayoutId() {
        return R.layout.pano_module;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.top_bar_module_more) {
            onClickModuleMore(v);
        }
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    public void setTextureViewSize(int width, int height) {
        // The preview keeps the capture's aspect ratio across the screen width.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mTextureView.getLayoutParams();
        // Before the first layout the root width is 0, so the stored layout width is used instead;
        // if neither is positive, or the capture width is 0, nothing changes. Example: a 1080-wide
        // view and a 1920x1080 capture give a height of 1080*1080/1920 = 607 (integer division).
        int viewWidth = mRootView.getWidth() > 0 ? mRootView.getWidth() : lp.width;
        if (viewWidth > 0 && width > 0) {
            lp.width = viewWidth;
            lp.height = viewWidth * height / width;
            mTextureView.setLayoutParams(lp);
        }
    }

    /** The front camera's preview is mirrored, the back camera's is shown as it comes. */
    public void flipPreviewIfNeeded() {
        mTextureView.setScaleX(cameraPackage.CameraManager.getInstance().isFrontCamera() ? -1f : 1f);
    }

    public void changeCameraSwitchBtnVisibility(int visibility) {
        mActivity.getCameraSwitchBtn().setVisibility(visibility);
    }

    public void setCaptureProgressOnDirectionChangeListener(PanoProgressBar.DirectionChangeListener l) {
        captureProgressBar.setOnDirectionChangeListener(l);
    }

    public void setMaxCaptureProgress(int max) {
        captureProgressBar.setMaxProgress(max);
    }

    public void setProgressOrientation(int orientation) {
        // The orientation value is used directly as the bar's rotation in degrees.
        captureProgressBar.setRotation(orientation);
    }

    public void onStartCapture() {
        resultView.setVisibility(View.GONE);
        captureProgressBar.reset();
        captureProgressBar.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE, so the hidden views keep their space and the layout does not
        // shift during the sweep.
        mTopBar.setVisibility(View.INVISIBLE);
        mActivity.getGalleryBtn().setVisibility(View.INVISIBLE);
    }

    public void onStopCapture() {
        captureProgressBar.setVisibility(View.INVISIBLE);
        direction = PanoProgressBar.DIRECTION_NONE;
    }

    public void showDirectionIndicators(int direction) {
        this.direction = direction;
    }

    public int getDirection() {
        return direction;
    }

    /** The sweep so far; the larger of the two tails (in degrees) is the progress shown. */
    public void updateCaptureProgress(float panX, float panY, float tailX, float tailY, float speed) {
        // The pan values and speed are ignored, and the larger absolute tail is cut to an int:
        // tails of -12.7 and 3.4 give 12.
        int progress = (int) Math.max(Math.abs(tailX), Math.abs(tailY));
        captureProgressBar.setProgress(progress);
    }

    public void resetSavingProgress() {
        captureProgressBar.setProgress(0);
    }

    public void updateSavingProgress(int progress) {
        captureProgressBar.setProgress(progress);
    }

    /** The stitched picture, turned by the capture orientation. */
    public void showFinalMosaic(Bitmap bitmap, int orientation) {
        if (bitmap == null) {
            return;
        }
        // An orientation of 0 keeps the bitmap as given; any other value makes a rotated copy, so
        // at 90 degrees a 4000x1000 mosaic is shown as 1000x4000.
        if (orientation != 0) {
            Matrix m = new Matrix();
            m.setRotate(orientation);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, false);
        }
        resultView.setImageBitmap(bitmap);
        resultView.setVisibility(View.VISIBLE);
    }

    public void showPreviewUI() {
        resultView.setVisibility(View.GONE);
        mTopBar.setVisibility(View.VISIBLE);
        mActivity.getGalleryBtn().setVisibility(View.VISIBLE);
    }

    public void reset() {
        captureProgressBar.reset();
        captureProgressBar.setVisibility(View.INVISIBLE);
        direction = PanoProgressBar.DIRECTION_NONE;
    }

    public void showWaitingDialog(String message) {
        // The earlier dialog is closed first, because only one reference is kept and a replaced
        // dialog could no longer be dismissed.
        dismissAllDialogs();
        // Not cancellable, so it stays until dismissAllDialogs runs or another dialog replaces it.
        dialog = new AlertDialog.Builder(mActivity).setMessage(message).setCancelable(false).create();
        dialog.show();
    }

    public void showAlertDialog(String title, String message, final Runnable onDismiss) {
        dismissAllDialogs();
        dialog = new AlertDialog.Builder(mActivity).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    if (onDismiss != null) {
                        onDismiss.run();
                    }
                }).create();
        dialog.show();
    }

    public void dismissAllDialogs() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so the next dialog starts from none.
        dialog = null;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        surfaceTexture = surface;
        // The bounds are sent first, at the texture's own size with origin 0,0, so the controller
        // has them by the time onCameraReady arrives.
        listener.onLayoutChanged(0, 0, width, height);
        listener.onCameraReady();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        surfaceTexture = null;
        // Returning true lets the texture view release the texture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        listener.onLayoutChanged(left, top, right, bottom);
    }
}
