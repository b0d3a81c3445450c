/*
 * Shows a popup of aspect-ratio buttons (1:1, 4:3, 16:9, full) under an anchor icon, marks the
 * ratio now in use, and on a tap stores a new photo size or short-video ratio in CameraPreferences
 * and notifies CameraActivity. show() stores the anchor, builds fresh content through
 * createContentView(), counts the visible buttons, places the popup with its arrow under the
 * anchor and swaps the anchor to its selected icon. The dismiss listener swaps it back. onClick
 * relies on cameraParams, cameraId, isShortVideoModule and itemCount, which are all set during
 * show(), so a popup must have been shown before a click can act.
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
import com.prisario.camerapro.module.CameraModuleType;
import com.prisario.camerapro.views.rotate.RotateImageView;
import com.lb.library.DensityUtil;
import com.lb.library.RtlUtil;

import app.camera.CameraPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import media.hd.photo.selfie.camera.R;

import cameraPackage.CameraManager;
import cameraPackage.CameraParams;

import rotation.UiRotatable;

public class PhotoResolutionView implements View.OnClickListener {
    private final CameraActivity mActivity;
    private final PopupWindow mPopupWindow;
    private final PopupWindowVisibleListener popupWindowVisibleListener;
    /**
     * Anchor passed to show(). Both show() and the dismiss listener cast it to RotateImageView, so
     * it must be one.
     */
    private View author;
    /**
     * Captured in createContentView and read again in onClick to pick a picture size.
     */
    private CameraParams cameraParams;
    /**
     * Number of visible ratio buttons, recomputed on each show().
     */
    private int itemCount;
    private String cameraId;
    private boolean isShortVideoModule;


    /**
     * A transparent background together with outside-touchable and focusable settings lets a touch
     * outside the popup or a back press dismiss it, which runs the listener below.
     */
    public PhotoResolutionView(CameraActivity activity, PopupWindowVisibleListener popupWindowVisibleListener) {
        mActivity = activity;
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
                // variant. Any other icon is left unchanged.
                popupWindowVisibleListener.popupHide(false);
                RotateImageView rotateImageView = (RotateImageView) author;
                int resId = rotateImageView.getResId();
                if (resId == R.drawable.vector_resolution1x1_selected) {
                    rotateImageView.setImageResource(R.drawable.vector_resolution1x1);
                } else if (resId == R.drawable.vector_resolution4x3_selected) {
                    rotateImageView.setImageResource(R.drawable.vector_resolution4x3);
                } else if (resId == R.drawable.vector_resolution16x9_selected) {
                    rotateImageView.setImageResource(R.drawable.vector_resolution16x9);
                } else if (resId == R.drawable.vector_resolution_full_selected) {
                    rotateImageView.setImageResource(R.drawable.vector_resolution_full);
                }
            }
        });
    }

    /**
     * Only supported ratios are made visible and clickable. Buttons for unsupported ratios are
     * left as the layout defines them and get no listener.
     */
    private View createContentView() {
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.photo_resolution_view, null);
        cameraParams = CameraManager.getInstance().getCameraParams();
        cameraId = CameraManager.getInstance().getCameraId();
        AppCompatImageView full_rate = contentView.findViewById(R.id.full_rate);
        AppCompatImageView rate_16_9 = contentView.findViewById(R.id.rate_16_9);
        AppCompatImageView rate_4_3 = contentView.findViewById(R.id.rate_4_3);
        AppCompatImageView rate_1_1 = contentView.findViewById(R.id.rate_1_1);

        if (cameraParams.isSupportRate1x1()) {
            rate_1_1.setVisibility(View.VISIBLE);
            rate_1_1.setOnClickListener(this);
        }

        if (cameraParams.isSupportRate16x9()) {
            rate_16_9.setVisibility(View.VISIBLE);
            rate_16_9.setOnClickListener(this);
        }

        if (cameraParams.isSupportRate4x3()) {
            rate_4_3.setVisibility(View.VISIBLE);
            rate_4_3.setOnClickListener(this);
        }

        if (cameraParams.isSupportRateFull()) {
            full_rate.setVisibility(View.VISIBLE);
            full_rate.setOnClickListener(this);
        }

        // The short-video mode is detected by comparing the stored module name with the enum
        // constant's name.
        isShortVideoModule = CameraModuleType.SHORT_VIDEO.name().equals(CameraPreferences.getInstance().getModuleName());
        float rateResolution;
        if (isShortVideoModule) {
            // In short-video mode the stored preference is already a width/height ratio.
            rateResolution = CameraPreferences.getInstance().getShortVideoResolution(cameraId);
        } else {
            Size photoSize = CameraPreferences.getInstance().getPhotoSize(cameraId, false);
            // Nothing stored yet (first run): no fixed ratio matches, so the full button is marked.
            rateResolution = photoSize == null ? 0f : photoSize.getWidth() / (float) photoSize.getHeight();
        }

        // Exact float equality works when the ratio comes from the same division. For example,
        // 1920/1080 and 16f/9 round to the same float, and 4000/3000 equals 4f/3. Any other value,
        // including 0 or a wide ratio such as 2.0, falls through to the full button.
        if (rateResolution == (1)) {
            rate_1_1.setImageResource(R.drawable.vector_resolution1x1_selected);
            rate_1_1.setSelected(true);
        } else if (rateResolution == (16f / 9)) {
            rate_16_9.setImageResource(R.drawable.vector_resolution16x9_selected);
            rate_16_9.setSelected(true);
        } else if (rateResolution == (4f / 3)) {
            rate_4_3.setImageResource(R.drawable.vector_resolution4x3_selected);
            rate_4_3.setSelected(true);
        } else {
            full_rate.setImageResource(R.drawable.vector_resolution_full_selected);
            full_rate.setSelected(true);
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
        // Tapping the button that is already selected does nothing and leaves the popup open.
        if (view.isSelected()) return;
        mPopupWindow.dismiss();
        // Dismissing before this check means that, with a single option, a tap only closes the
        // popup.
        if (itemCount == 1) return;//只有一个分辨率不要点击

        int id = view.getId();
        float rate;
        if (id == R.id.rate_1_1) {
            rate = 1f;
        } else if (id == R.id.rate_4_3) {
            rate = 4f / 3;
        } else if (id == R.id.rate_16_9) {
            rate = 16f / 9;
        } else {
            // 2f marks the full choice. None of the three fixed ratios equals 2.
            rate = 2f; //全分辨率
        }
        if (isShortVideoModule) {
            if (rate == 2f) {//全分辨率
                // For short video, full means the screen's own ratio. For example, 2400/1080 ≈
                // 2.22.
                rate = App.screenHeight / (float) App.screenWidth;
            }
            CameraPreferences.getInstance().setShortVideoResolution(rate, cameraId);
        } else {
            // In photo mode, collects the supported picture sizes whose width/height matches the
            // chosen ratio. For full, it keeps any size wider than 1.8, so 16:9 (≈1.78) is
            // excluded and 2:1 is kept.
            ArrayList<Size> photoSizes = cameraParams.getPictureSizes();
            ArrayList<Size> sizes = new ArrayList<>();
            for (Size size : photoSizes) {
                float temp = size.getWidth() / (float) size.getHeight();
                if (rate == 2f) {//全分辨率
                    if (temp > 1.8f) {
                        sizes.add(size);
                    }
                } else {
                    if (temp == rate) {
                        sizes.add(size);
                    }
                }
            }
            // Sorts by descending width so that index 0 is the widest matching size.
            Collections.sort(sizes, new Comparator<Size>() {
                @Override
                public int compare(Size o1, Size o2) {
                    return o2.getWidth() - o1.getWidth();
                }
            });
            Size size = sizes.get(0);

            CameraPreferences.getInstance().setPhotoSize(size.getWidth(), size.getHeight(), cameraId, true);
        }
        SettingChangedValues settingChangedValues = new SettingChangedValues();
        // The short-video module reads its ratio change under its own flag; the photo modules
        // read photoSizeChanged.
        if (isShortVideoModule) {
            settingChangedValues.shortVideoRatioChanged = true;
        } else {
            settingChangedValues.photoSizeChanged = true;
        }
        // The activity applies the change flagged above.
        mActivity.onSettingChanged(settingChangedValues);
    }

    /**
     * Inflates fresh content on every call. Nothing is shown when the camera supports none of
     * the ratios.
     */
    public void show(View author) {
        // Must be set before anything else, because the dismiss listener reads it.
        this.author = author;
        View contentView = createContentView();
        // Counts only the ratio buttons that are visible.
        itemCount = 0;
        for (int id : new int[]{R.id.rate_1_1, R.id.rate_16_9, R.id.rate_4_3, R.id.full_rate}) {
            if (contentView.findViewById(id).getVisibility() == View.VISIBLE) itemCount++;
        }
        // With no supported ratio, the popup stays hidden and uiRotate below returns at once,
        // unless an earlier popup is still showing.
        if (itemCount > 0) {
            mPopupWindow.setContentView(contentView);
            int itemWidth = mActivity.getResources().getDimensionPixelSize(R.dimen.icon_size);
            // Estimated popup width, e.g. at density 3 with a 144 px icon and three buttons: 3 ×
            // (144 + 24) + 48 = 552 px.
            int allItemWidth = itemCount * (itemWidth + DensityUtil.dp2px(mActivity, 8f)) + DensityUtil.dp2px(mActivity, 16f); //总条目宽度 + 8dp*itemCount + 16dp 边距
            boolean isRtl = RtlUtil.isRtl(mActivity);
            // Anchor centre in parent coordinates. displayLeft turns it into a distance from the
            // start edge, which in RTL is screenWidth minus the centre.
            int center = (author.getLeft() + author.getRight()) / 2;
            int displayLeft = center;
            if (isRtl) displayLeft = App.screenWidth - center;

            // Vertical gap between the parent's bottom and the popup.
            int dpToPx = DensityUtil.dp2px(mActivity, 12f);
            View parent = (View) author.getParent();
            int bottom = parent.getHeight();

            ImageView arrow = contentView.findViewById(R.id.arrow);
            LinearLayout.LayoutParams arrowParams = (LinearLayout.LayoutParams) arrow.getLayoutParams();

            // If half the popup fits between the start edge and the anchor centre, the popup is
            // centred on the anchor. For example, LTR on a 1080 px screen with centre 540 and
            // width 552 gives x = 1080 − 540 − 276 = 264 from the end edge, so the popup spans 264
            // to 816. Otherwise it is pinned to the start edge and the arrow is shifted by a
            // margin so its middle sits under the anchor centre.
            if (allItemWidth / 2 < displayLeft) {
                int x;
                if (isRtl) {
                    x = center - allItemWidth / 2;
                } else {
                    x = App.screenWidth - center - allItemWidth / 2;
                }
                // y is measured from the top, placing the popup just below the parent.
                mPopupWindow.showAtLocation(parent, getGravity(isRtl), x, bottom + dpToPx);
                arrowParams.gravity = Gravity.CENTER_HORIZONTAL;
            } else {
                int x = 0;
                mPopupWindow.showAtLocation(parent, getGravity(!isRtl), x, bottom + dpToPx);
                arrowParams.setMarginStart(displayLeft - arrow.getDrawable().getIntrinsicWidth() / 2);
            }

            arrow.setLayoutParams(arrowParams);

            // Highlights the anchor while the popup is open. The dismiss listener reverses this.
            RotateImageView rotateImageView = (RotateImageView) this.author;
            int resId = rotateImageView.getResId();
            if (resId == R.drawable.vector_resolution1x1) {
                rotateImageView.setImageResource(R.drawable.vector_resolution1x1_selected);
            } else if (resId == R.drawable.vector_resolution4x3) {
                rotateImageView.setImageResource(R.drawable.vector_resolution4x3_selected);
            } else if (resId == R.drawable.vector_resolution16x9) {
                rotateImageView.setImageResource(R.drawable.vector_resolution16x9_selected);
            } else if (resId == R.drawable.vector_resolution_full) {
                rotateImageView.setImageResource(R.drawable.vector_resolution_full_selected);
            }
            popupWindowVisibleListener.popupShow(false);
        }
        // Applies the anchor's current rotation to the popup's icons without animation, so they
        // match the device orientation.
        uiRotate((int) author.getRotation(), false);
    }

    /**
     * Recursive walk over the children. A UiRotatable child is rotated and not descended into; any
     * other ViewGroup is searched further.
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
        // A hidden popup has no content to turn.
        if (!mPopupWindow.isShowing()) return;
        traversalViewGroup((ViewGroup) mPopupWindow.getContentView(), degree, animation);
    }
}
