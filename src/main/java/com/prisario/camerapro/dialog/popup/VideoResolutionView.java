/*
 * Shows a popup of video-resolution buttons (4K, 1080p, 720p, 480p, VGA) under an anchor icon and
 * saves the tapped size as the video size. createContentView() sorts the camera's supported sizes
 * into these buttons by height and tags each visible button with its Size; onClick later reads
 * that tag back. isTimeLapse is fixed per instance and chooses between the time-lapse and normal
 * size lists. show() counts the visible buttons, places the popup and its arrow under the anchor,
 * and swaps the anchor to a selected icon, which the dismiss listener reverts. Because cameraId is
 * captured inside createContentView, a click only acts after show().
 */
package com.prisario.camerapro.dialog.popup;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Size;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.GravityInt;
import androidx.appcompat.widget.AppCompatImageView;

import com.prisario.camerapro.App;
import com.prisario.camerapro.activity.CameraActivity;
import com.prisario.camerapro.entity.SettingChangedValues;
import com.prisario.camerapro.views.rotate.RotateImageView;
import com.lb.library.DensityUtil;
import com.lb.library.RtlUtil;

import app.camera.CameraPreferences;

import java.util.List;

import media.hd.photo.selfie.camera.R;

import cameraPackage.CameraManager;
import cameraPackage.CameraParams;

import rotation.UiRotatable;

public class VideoResolutionView implements View.OnClickListener {
    private final CameraActivity mActivity;
    private final PopupWindow mPopupWindow;
    private final PopupWindowVisibleListener popupWindowVisibleListener;
    /**
     * Chooses which size list createContentView reads. It is fixed for the lifetime of the popup.
     */
    private final boolean isTimeLapse;
    /**
     * Anchor passed to show(). It is cast to RotateImageView in show() and in the dismiss
     * listener.
     */
    private View author;
    private String cameraId;
    /**
     * List of sizes from the latest createContentView call.
     */
    private List<Size> videoSizes;


    public VideoResolutionView(CameraActivity activity, boolean isTimeLapse, PopupWindowVisibleListener popupWindowVisibleListener) {
        mActivity = activity;
        this.isTimeLapse = isTimeLapse;
        this.popupWindowVisibleListener = popupWindowVisibleListener;
        mPopupWindow = new PopupWindow(activity);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Reports the hide, then maps the anchor's selected icon back to its plain
                // variant. Unmatched icons stay as they are.
                popupWindowVisibleListener.popupHide(false);
                RotateImageView rotateImageView = (RotateImageView) author;
                int resId = rotateImageView.getResId();
                if (resId == R.drawable.vector_resolution_4k_selected) {
                    rotateImageView.setImageResource(R.drawable.vector_resolution_4k);
                } else if (resId == R.drawable.vector_resolution_1080p_selected) {
                    rotateImageView.setImageResource(R.drawable.vector_resolution_1080_p);
                } else if (resId == R.drawable.vector_resolution_720p_selected) {
                    rotateImageView.setImageResource(R.drawable.vector_resolution_720p);
                } else if (resId == R.drawable.vector_resolution_480p_selected) {
                    rotateImageView.setImageResource(R.drawable.vector_resolution_480p);
                } else if (resId == R.drawable.vector_resolution_vga_selected) {
                    rotateImageView.setImageResource(R.drawable.vector_resolution_vga);
                }
            }
        });
    }

    private View createContentView() {
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.video_resolution_view, null);
        CameraParams cameraParams = CameraManager.getInstance().getCameraParams();
        cameraId = CameraManager.getInstance().getCameraId();
        AppCompatImageView resolution_4K = contentView.findViewById(R.id.resolution_4k);
        AppCompatImageView resolution_1080P = contentView.findViewById(R.id.resolution_1080p);
        AppCompatImageView resolution_720P = contentView.findViewById(R.id.resolution_720p);
        AppCompatImageView resolution_480P = contentView.findViewById(R.id.resolution_480p);
        AppCompatImageView resolution_VGA = contentView.findViewById(R.id.resolution_vga);
        // The stored size decides which button starts out marked as selected.
        Size videoSize = CameraPreferences.getInstance().getVideoSize(cameraId);
        if (isTimeLapse) {
            videoSizes = cameraParams.getTimeLapseVideoSizes();
            // When the stored size is not valid for time-lapse, the first time-lapse size is
            // highlighted instead. This changes only the display; the preference is not written.
            if (!videoSizes.contains(videoSize) && !videoSizes.isEmpty()) {
                videoSize = videoSizes.get(0);
            }
        } else {
            videoSizes = cameraParams.getVideoSizes();
        }

        // Buckets each size by height: above 1088 is 4K, 1080 or 1088 is 1080p, 720 is 720p,
        // exactly 640×480 is VGA, and any other 480 height is 480p. Other heights get no button.
        // When several sizes share a bucket, the last one overwrites the tag. For example,
        // [1920×1080, 1440×1080] leaves the 1080p button tagged 1440×1080, and a selected mark set
        // by an earlier match is not cleared.
        for (Size size : videoSizes) {
            if (size.getHeight() > 1088) {
                resolution_4K.setVisibility(View.VISIBLE);
                resolution_4K.setOnClickListener(this);
                resolution_4K.setTag(size);

                if (size.equals(videoSize)) {
                    resolution_4K.setImageResource(R.drawable.vector_resolution_4k_selected);
                    resolution_4K.setSelected(true);
                }
            } else if (size.getHeight() == 1080 || size.getHeight() == 1088) {
                resolution_1080P.setVisibility(View.VISIBLE);
                resolution_1080P.setOnClickListener(this);
                resolution_1080P.setTag(size);

                if (size.equals(videoSize)) {
                    resolution_1080P.setImageResource(R.drawable.vector_resolution_1080p_selected);
                    resolution_1080P.setSelected(true);
                }
            } else if (size.getHeight() == 720) {
                resolution_720P.setVisibility(View.VISIBLE);
                resolution_720P.setOnClickListener(this);
                resolution_720P.setTag(size);

                if (size.equals(videoSize)) {
                    resolution_720P.setImageResource(R.drawable.vector_resolution_720p_selected);
                    resolution_720P.setSelected(true);
                }
            } else if (size.getHeight() == 480 && size.getWidth() == 640) {
                resolution_VGA.setVisibility(View.VISIBLE);
                resolution_VGA.setOnClickListener(this);
                resolution_VGA.setTag(size);

                if (size.equals(videoSize)) {
                    resolution_VGA.setImageResource(R.drawable.vector_resolution_vga_selected);
                    resolution_VGA.setSelected(true);
                }
            } else if (size.getHeight() == 480) {
                resolution_480P.setVisibility(View.VISIBLE);
                resolution_480P.setOnClickListener(this);
                resolution_480P.setTag(size);

                if (size.equals(videoSize)) {
                    resolution_480P.setImageResource(R.drawable.vector_resolution_480p_selected);
                    resolution_480P.setSelected(true);
                }
            }
        }
        return contentView;
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }

    @GravityInt
    protected int getGravity(boolean isRtl) {
        if (isRtl) {
            return Gravity.TOP | Gravity.START;
        } else {
            return Gravity.TOP | Gravity.END;
        }
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    @Override
    public void onClick(View view) {
        // Tapping the current resolution does nothing and keeps the popup open.
        if (view.isSelected()) return;
        mPopupWindow.dismiss();
        // The tag is the Size that createContentView attached to this button.
        Size size = (Size) view.getTag();
        CameraPreferences.getInstance().setVideoSize(size.getWidth(), size.getHeight(), cameraId);
        SettingChangedValues settingChangedValues = new SettingChangedValues();
        // Tells the activity to reapply the video resolution.
        settingChangedValues.resolutionChanged = true;
        mActivity.onSettingChanged(settingChangedValues);
    }

    public void show(View author) {
        // Set first, because the dismiss listener reads the anchor.
        this.author = author;
        View contentView = createContentView();
        // Counts only the resolution buttons that are visible.
        int itemCount = 0;
        for (int id : new int[]{R.id.resolution_4k, R.id.resolution_1080p, R.id.resolution_720p, R.id.resolution_480p, R.id.resolution_vga}) {
            if (contentView.findViewById(id).getVisibility() == View.VISIBLE) itemCount++;
        }
        // When no size falls into any bucket, nothing is shown.
        if (itemCount > 0) {
            mPopupWindow.setContentView(contentView);
            int itemWidth = mActivity.getResources().getDimensionPixelSize(R.dimen.icon_size);
            // For example, at density 3 with a 144 px icon, five buttons give 5 × (144 + 24) + 48
            // = 888 px.
            int allItemWidth = itemCount * (itemWidth + DensityUtil.dp2px(mActivity, 8f)) + DensityUtil.dp2px(mActivity, 16f); //总条目宽度 + 8dp*itemCount + 16dp 边距
            boolean isRtl = RtlUtil.isRtl(mActivity);
            // Anchor centre in parent coordinates. displayLeft becomes the distance from the start
            // edge, which is screenWidth − centre in RTL.
            int center = (author.getLeft() + author.getRight()) / 2;
            int displayLeft = center;
            if (isRtl) displayLeft = App.screenWidth - center;

            int dpToPx = DensityUtil.dp2px(mActivity, 12f);
            View parent = (View) author.getParent();
            int bottom = parent.getHeight();

            ImageView arrow = contentView.findViewById(R.id.arrow);
            LinearLayout.LayoutParams arrowParams = (LinearLayout.LayoutParams) arrow.getLayoutParams();

            // If half the popup fits before the anchor centre, the popup is centred under the
            // anchor and so is the arrow. Otherwise x = 0 pins it to the start edge and the
            // arrow's start margin moves its middle under the anchor centre.
            if (allItemWidth / 2 < displayLeft) {
                int x;
                if (isRtl) {
                    x = center - allItemWidth / 2;
                } else {
                    x = App.screenWidth - center - allItemWidth / 2;
                }
                // y lies 12 dp below the parent's bottom, measured from the top.
                mPopupWindow.showAtLocation(parent, getGravity(isRtl), x, bottom + dpToPx);
                arrowParams.gravity = Gravity.CENTER_HORIZONTAL;
            } else {
                int x = 0;
                mPopupWindow.showAtLocation(parent, getGravity(!isRtl), x, bottom + dpToPx);
                arrowParams.setMarginStart(displayLeft - arrow.getDrawable().getIntrinsicWidth() / 2);
            }

            arrow.setLayoutParams(arrowParams);

            // Highlights the anchor while the popup is open. The dismiss listener undoes this.
            RotateImageView rotateImageView = (RotateImageView) this.author;
            int resId = rotateImageView.getResId();
            if (resId == R.drawable.vector_resolution_4k) {
                rotateImageView.setImageResource(R.drawable.vector_resolution_4k_selected);
            } else if (resId == R.drawable.vector_resolution_1080_p) {
                rotateImageView.setImageResource(R.drawable.vector_resolution_1080p_selected);
            } else if (resId == R.drawable.vector_resolution_720p) {
                rotateImageView.setImageResource(R.drawable.vector_resolution_720p_selected);
            } else if (resId == R.drawable.vector_resolution_480p) {
                rotateImageView.setImageResource(R.drawable.vector_resolution_480p_selected);
            } else if (resId == R.drawable.vector_resolution_vga) {
                rotateImageView.setImageResource(R.drawable.vector_resolution_vga_selected);
            }
            popupWindowVisibleListener.popupShow(false);
        }
        // Matches the popup icons to the anchor's current rotation, without animation.
        uiRotate((int) author.getRotation(), false);
    }

    /**
     * Rotates UiRotatable children and recurses only into ViewGroups that are not themselves
     * UiRotatable.
     */
    public void traversalViewGroup(ViewGroup viewGroup, int degree, boolean animation) {
        if (viewGroup == null) {
            return;
        }
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof UiRotatable) {
                ((UiRotatable) child).uiRotate(degree, animation);
            } else if (child instanceof ViewGroup) {
                traversalViewGroup((ViewGroup) child, degree, animation);
            }
        }
    }

    public void uiRotate(int degree, boolean animation) {
        // No-op while hidden, since there is no content to turn.
        if (!mPopupWindow.isShowing()) return;
        traversalViewGroup((ViewGroup) mPopupWindow.getContentView(), degree, animation);
    }
}
