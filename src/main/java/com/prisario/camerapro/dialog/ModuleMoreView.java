/*
 * Manages a full-width popup of camera-mode buttons shown over the camera activity's controls.
 * show() builds fresh content, sizes the buttons, positions the popup over the anchor's parent and
 * applies the current UI rotation. A button tap starts the matching module on the activity and
 * closes the popup. The dismiss listener records the dismissal time for canShow and, when the
 * static isCoverCollage flag is set, clears it and reports a cover-collage change to the activity.
 */
package com.prisario.camerapro.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.prisario.camerapro.App;
import com.prisario.camerapro.activity.CameraActivity;
import com.prisario.camerapro.entity.SettingChangedValues;
import com.prisario.camerapro.module.CameraModuleType;
import com.lb.library.DensityUtil;

import rotation.UiRotatable;

import media.hd.photo.selfie.camera.R;

public class ModuleMoreView implements View.OnClickListener {

    private PopupWindow mPopupWindow;
    private CameraActivity mActivity;
    /**
     * Time of the last accepted button click, used to ignore taps less than 400 ms apart.
     */
    private long clickTime;
    /**
     * Time of the last dismissal, read by canShow.
     */
    private long dismissTime;
    /**
     * Static, so it is shared by every instance. The next dismissal that finds it true resets it
     * and sends one change notification.
     */
    public static boolean isCoverCollage = false;

    public ModuleMoreView(CameraActivity activity) {
        mActivity = activity;
        mPopupWindow = new PopupWindow(activity);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Touches outside close the popup, but because it is not focusable it does not take key
        // focus away from the activity.
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(false);
        // With clipping off, the popup may be placed partly outside the screen bounds, as the
        // negative y offset in show() requires.
        mPopupWindow.setClippingEnabled(false);
        mPopupWindow.setWidth(App.screenWidth);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (isCoverCollage) {
                    isCoverCollage=false;
                    SettingChangedValues values = new SettingChangedValues();
                    values.coverCollageChanged = true;
                    // The notification carries only coverCollageChanged; every other field keeps
                    // its default value.
                    mActivity.onSettingChanged(values);
                }
                dismissTime = System.currentTimeMillis();
            }
        });
    }

    private View createContentView() {
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(mActivity).inflate(R.layout.module_more_view, null);
        // Each direct child becomes a square no larger than a third of the screen width or 100 dp.
        // For example, on a screen 1080 px wide at density 3, the size is min(360, 300) = 300 px.
        int childSize = App.screenWidth / 3;
        int maxImageSize = DensityUtil.dp2px(mActivity, 100f);
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View view = viewGroup.getChildAt(i);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = layoutParams.height = Math.min(childSize, maxImageSize);
            view.setLayoutParams(layoutParams);
        }

        viewGroup.findViewById(R.id.btn_panorama).setOnClickListener(this);
        viewGroup.findViewById(R.id.btn_pro_mode).setOnClickListener(this);
        viewGroup.findViewById(R.id.btn_video).setOnClickListener(this);
        viewGroup.findViewById(R.id.btn_night).setOnClickListener(this);
        viewGroup.findViewById(R.id.btn_time_lapse).setOnClickListener(this);
        viewGroup.findViewById(R.id.btn_short_video).setOnClickListener(this);
        return viewGroup;
    }

    public boolean canShow() {
        // Returns false for 200 ms after a dismissal. For example, after a dismissal at t=1000 it
        // returns false at 1150 and true at 1201. This lets a caller ignore a show request caused
        // by the same touch that just closed the popup.
        return System.currentTimeMillis() - dismissTime > 200;
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    @Override
    public void onClick(View v) {
        // Debounce: clickTime is updated only for accepted clicks, so a burst of rapid taps starts
        // at most one module.
        if (System.currentTimeMillis() - clickTime < 400) {
            return;
        }
        clickTime = System.currentTimeMillis();
        int id = v.getId();
        if (R.id.btn_pro_mode == id) {
            mActivity.startModule(CameraModuleType.PRO);
        } else if (R.id.btn_panorama == id) {
            mActivity.startModule(CameraModuleType.PANORAMA);
        } else if (R.id.btn_video == id) {
            mActivity.startModule(CameraModuleType.VIDEO);
        } else if (R.id.btn_night == id) {
            mActivity.startModule(CameraModuleType.NIGHT);
        } else if (R.id.btn_time_lapse == id) {
            mActivity.startModule(CameraModuleType.TIME_LAPSE);
        } else if (R.id.btn_short_video == id) {
            mActivity.startModule(CameraModuleType.SHORT_VIDEO);
        }
        // The popup closes after any accepted click, even one from an unrecognized id.
        dismiss();
    }

    public void show(View anchorView) {
        // Content is rebuilt on every show, so sizes follow the current screen width.
        View viewGroup = createContentView();
        mPopupWindow.setContentView(viewGroup);
        final int[] pos = new int[2];
        anchorView.getLocationInWindow(pos);

        View parent = (View) anchorView.getParent();
        // Adds the parent's top padding to the content's top padding and zeroes the side padding,
        // so the buttons line up with the parent's padded content.
        viewGroup.setPadding(0, viewGroup.getPaddingTop() + parent.getPaddingTop(), 0, viewGroup.getPaddingBottom());

        // Show the popup over the anchor's parent, aligned to its top edge
        int y = - ((View) anchorView.getParent()).getHeight();
        // showAsDropDown places the popup below the parent. The offset lifts it by the parent's
        // height; for example, a 200 px parent gives y = -200.
        mPopupWindow.showAsDropDown(parent, 0, y);
        // Rotation is applied after showing because uiRotate does nothing while the popup is
        // hidden.
        uiRotate(mActivity.getUiRotation(), false);
    }

    /**
     * Rotates every UiRotatable found in the tree. A rotatable view group is rotated as a whole
     * and is not descended into; other view groups are searched recursively.
     */
    public void traversalViewGroup(ViewGroup viewGroup, int degree, boolean animation) {
        if (viewGroup == null) return;
        int length = viewGroup.getChildCount();
        for (int i = 0; i < length; i++) {
            View view = viewGroup.getChildAt(i);
            if (view instanceof UiRotatable) {
                ((UiRotatable) view).uiRotate(degree, animation);
            } else if (view instanceof ViewGroup) {
                traversalViewGroup((ViewGroup) view, degree, animation);
            }
        }
    }

    public void uiRotate(int degree, boolean animation) {
        if (mPopupWindow.isShowing()) {
            traversalViewGroup((ViewGroup) mPopupWindow.getContentView(), degree, animation);
        }
    }
}
