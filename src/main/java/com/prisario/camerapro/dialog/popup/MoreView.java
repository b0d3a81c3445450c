/*
 * Builds and runs the camera screen's "more" settings popup: a panel of toggles for shutter sound,
 * vignette, blur, picture review, straighten and reduction, plus two sub-panels for grid line
 * style and collage layout. `show` inflates fresh content each time, reads the current state from
 * `CameraPreferences` and the active module, and anchors the popup under the menu bar. Each tap
 * goes through `onClick`, which writes the preference and reports what changed to
 * `CameraActivity.onSettingChanged` through a `SettingChangedValues` flag. The visible panel is
 * switched by toggling the visibility of the function, line and collage layouts. The static
 * `isCoverCollage` flag carries the open-collage state through to the dismiss listener.
 */
package com.prisario.camerapro.dialog.popup;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.ImageViewCompat;

import com.prisario.camerapro.App;
import com.prisario.camerapro.activity.CameraActivity;
import com.prisario.camerapro.entity.SettingChangedValues;
import com.prisario.camerapro.module.ModuleUI;
import com.prisario.camerapro.module.night.NightModule;
import com.prisario.camerapro.module.pano.WideAnglePanoramaController;
import com.prisario.camerapro.module.photo.PhotoModule;
import com.prisario.camerapro.module.pro.ProModule;
import com.prisario.camerapro.module.shortvideo.ShortVideoModule;
import com.prisario.camerapro.module.timelapse.TimeLapseModule;
import com.prisario.camerapro.module.video.VideoModule;
import com.lb.library.RtlUtil;
import com.lb.library.DensityUtil;
import com.lb.library.ColorStateListUtil;

import app.camera.CameraPreferences;

import res.DrawableUtil;
import rotation.UiRotatable;

import media.hd.photo.selfie.camera.R;

/**
 * Owns one `PopupWindow` for its whole lifetime; the content view and every view field below are
 * replaced on each `show`.
 */
public class MoreView implements View.OnClickListener {

    /**
     * Source of the current module, the picture mode and UI rotation, and the receiver of every
     * setting change.
     */
    private CameraActivity mActivity;
    /**
     * Grid line sub-panel; it swaps visibility with `mFunctionLayout` when the grid item or its
     * back button is tapped.
     */
    private View lineLayout;
    /**
     * Main panel of toggle items; hidden while either sub-panel is shown.
     */
    private View mFunctionLayout;
    private View mCollageLayout;
    private AppCompatImageView mLineCloseView;
    private AppCompatImageView line1View;
    private AppCompatImageView line2View;
    private AppCompatImageView line3View;
    private AppCompatImageView line4View;
    private AppCompatImageView line5View;
    private AppCompatImageView line6View;
    private AppCompatImageView line7View;
    private AppCompatImageView line8View;
    private AppCompatImageView line9View;

    /**
     * Grid item on the main panel; its top icon mirrors the saved line type and its selected state
     * means a grid is on (type not 0).
     */
    private TextView mGridView;
    private PopupWindowVisibleListener popupWindowVisibleListener;
    private PopupWindow mPopupWindow;
    /**
     * Static, so it outlives any one instance. It is set when the collage panel is opened and
     * cleared in the dismiss listener, which then sends one more `coverCollageChanged` notice.
     */
    public static boolean isCoverCollage = false;
    /**
     * Pairs white and the primary color by selected state; it is rebuilt in `createContentView`
     * and shared by every icon and label.
     */
    private ColorStateList selectedColorStateList;
    /**
     * Collage buttons indexed in the same order as `CameraActivity.pictureModes`, so index i
     * selects `pictureModes[i]`. `createContentView` fills slots 0 to 6, so that array must hold
     * at least seven modes.
     */
    private AppCompatImageView[] collageBtns;

    public MoreView(CameraActivity activity, PopupWindowVisibleListener popupWindowVisibleListener) {
        mActivity = activity;
        this.popupWindowVisibleListener = popupWindowVisibleListener;
        // The transparent background together with outside-touchable and focusable lets a tap
        // outside or the back key dismiss the popup. Width is the full screen so the arrow margin
        // can be measured from the screen edge.
        mPopupWindow = new PopupWindow(activity);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setWidth(App.screenWidth);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Dismissal by any route (outside tap, back key, a collage pick or `dismiss()`)
                // reports the hide to the listener.
                MoreView.this.popupWindowVisibleListener.popupHide(false);
                // If the collage panel was opened and not cleared, the activity gets a second
                // `coverCollageChanged` notice so it can undo what the open notice started.
                if(isCoverCollage){
                    isCoverCollage = false;
                    SettingChangedValues values = new SettingChangedValues();
                    values.coverCollageChanged = true;
                    mActivity.onSettingChanged(values);
                }
            }
        });
        collageBtns= new AppCompatImageView[CameraActivity.pictureModes.length];
    }

    /**
     * Rebuilds the content before showing, so each opening reflects the current preferences and
     * module.
     */
    public void show(View parent) {
        View contentView = createContentView(parent);
        mPopupWindow.setContentView(contentView);
        // Anchors to the parent of the tapped view, i.e. the menu bar, shifted 12 dp down; the
        // arrow is then aligned horizontally inside the content.
        View menuRoot = (View) parent.getParent();
        mPopupWindow.showAsDropDown(menuRoot, 0, DensityUtil.dp2px(mActivity, 12f));
        popupWindowVisibleListener.popupShow(false);
        // Must come after `showAsDropDown`, because `uiRotate` does nothing while the popup is not
        // showing.
        uiRotate(mActivity.getUiRotation(), false);
    }

    /**
     * Inflates the layout and wires all three panels; which items are active depends on the
     * current module, and the selected states come from preferences.
     */
    private View createContentView(View parent) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.more_view, null);
        ImageView arrowView = view.findViewById(R.id.arrow);
        int arrowWidth = arrowView.getDrawable().getIntrinsicWidth();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) arrowView.getLayoutParams();
        // Point the arrow at the center of the anchor view, mirrored for RTL layouts
        int centerX = (parent.getLeft() + parent.getRight()) / 2;
        // The margin puts the arrow's center at the anchor center. For example, with left 100,
        // right 200 and an arrow width of 24, centerX is 150 and the margin is 138. In RTL the
        // start edge is on the right, so with a screen width of 1080 the margin is 1080 − 150 − 12
        // = 918.
        layoutParams.setMarginStart((RtlUtil.isRtl(mActivity) ? App.screenWidth - centerX : centerX) - arrowWidth / 2);
        arrowView.setLayoutParams(layoutParams);

        int colorPrimary = mActivity.getResources().getColor(R.color.cameracolorPrimary);
        selectedColorStateList = ColorStateListUtil.createSelected(Color.WHITE, colorPrimary);
        ModuleUI currentModule = mActivity.getCurrentModule();

        mGridView = view.findViewById(R.id.more_grid);
        mGridView.setTextColor(selectedColorStateList);
        // Types 0 (off) and 1 share the first icon, so the off state is shown only through the
        // item's selected state (set below). Values outside 0–9 leave the icon unset.
        int lineStyle = CameraPreferences.getInstance().getLineType();
        switch (lineStyle) {
            case 0:
            case 1:
                setDrawableTop(mGridView, R.drawable.vector_line1, selectedColorStateList);
                break;
            case 2:
                setDrawableTop(mGridView, R.drawable.vector_line2, selectedColorStateList);
                break;
            case 3:
                setDrawableTop(mGridView, R.drawable.vector_line3, selectedColorStateList);
                break;
            case 4:
                setDrawableTop(mGridView, R.drawable.vector_line4, selectedColorStateList);
                break;
            case 5:
                setDrawableTop(mGridView, R.drawable.vector_line5, selectedColorStateList);
                break;
            case 6:
                setDrawableTop(mGridView, R.drawable.vector_line6, selectedColorStateList);
                break;
            case 7:
                setDrawableTop(mGridView, R.drawable.vector_line7, selectedColorStateList);
                break;
            case 8:
                setDrawableTop(mGridView, R.drawable.vector_line8, selectedColorStateList);
                break;
            case 9:
                setDrawableTop(mGridView, R.drawable.vector_line9, selectedColorStateList);
                break;
            default:
                break;
        }


        // The close button and the nine style buttons share this click handler, which tells them
        // apart by ID in its final branch.
        lineLayout = view.findViewById(R.id.line_layout);
        view.findViewById(R.id.line_back_view).setOnClickListener(this);
        mLineCloseView = lineLayout.findViewById(R.id.line_close_view);
        mLineCloseView.setOnClickListener(this);
        line1View = lineLayout.findViewById(R.id.line_1_view);
        line1View.setOnClickListener(this);
        line2View = lineLayout.findViewById(R.id.line_2_view);
        line2View.setOnClickListener(this);
        line3View = lineLayout.findViewById(R.id.line_3_view);
        line3View.setOnClickListener(this);
        line4View = lineLayout.findViewById(R.id.line_4_view);
        line4View.setOnClickListener(this);
        line5View = lineLayout.findViewById(R.id.line_5_view);
        line5View.setOnClickListener(this);
        line6View = lineLayout.findViewById(R.id.line_6_view);
        line6View.setOnClickListener(this);
        line7View = lineLayout.findViewById(R.id.line_7_view);
        line7View.setOnClickListener(this);
        line8View = lineLayout.findViewById(R.id.line_8_view);
        line8View.setOnClickListener(this);
        line9View = lineLayout.findViewById(R.id.line_9_view);
        line9View.setOnClickListener(this);

        TextView soundView = view.findViewById(R.id.more_sound);
        soundView.setTextColor(selectedColorStateList);
        setDrawableTop(soundView, R.drawable.vector_more_sound, selectedColorStateList);
        soundView.setOnClickListener(this);

        TextView vignetteView = view.findViewById(R.id.more_vignette);
        vignetteView.setTextColor(selectedColorStateList);
        setDrawableTop(vignetteView, R.drawable.vector_vignette, selectedColorStateList);
        vignetteView.setOnClickListener(this);

        TextView blurView = view.findViewById(R.id.more_blur);
        blurView.setTextColor(selectedColorStateList);
        setDrawableTop(blurView, R.drawable.vector_more_blur, selectedColorStateList);
        blurView.setOnClickListener(this);

        TextView reviewPhotoView = view.findViewById(R.id.more_review_picture);
        reviewPhotoView.setTextColor(selectedColorStateList);
        setDrawableTop(reviewPhotoView, R.drawable.vector_more_auto_save, selectedColorStateList);
        reviewPhotoView.setOnClickListener(this);


        TextView straightenView = view.findViewById(R.id.more_straighten);
        straightenView.setTextColor(selectedColorStateList);
        setDrawableTop(straightenView, R.drawable.vector_straighten, selectedColorStateList);
        straightenView.setOnClickListener(this);

        // Module checks decide, item by item, whether it is active (alpha 1) or greyed (alpha
        // 0.5). Greyed items still have listeners, but `onClick` returns early for them.
        final boolean isPanorama = currentModule instanceof WideAnglePanoramaController;
        final boolean isPhotoModule = currentModule instanceof PhotoModule;
        TextView reductionView = view.findViewById(R.id.more_reduction);
        reductionView.setTextColor(selectedColorStateList);
        reductionView.setOnClickListener(this);
        setDrawableTop(reductionView, R.drawable.vector_reduction, selectedColorStateList);

        TextView collageView = view.findViewById(R.id.more_collage);
        collageView.setTextColor(selectedColorStateList);
        setDrawableTop(collageView, R.drawable.vector_collage, selectedColorStateList);
        collageView.setOnClickListener(this);

        // Items shown at half alpha are unavailable in the current module and ignore clicks
        if (isPanorama) {
            // In panorama the grid item gets no click listener at all, so it cannot open the line
            // panel.
            mGridView.setAlpha(0.5f);
        } else {
            mGridView.setSelected(lineStyle != 0);
            mGridView.setOnClickListener(this);
            mGridView.setAlpha(1f);
        }

        // Picture review is active only in the photo, night and pro modules; elsewhere its
        // selected state is left at the layout default.
        if (isPhotoModule || currentModule instanceof NightModule || currentModule instanceof ProModule) {
            reviewPhotoView.setAlpha(1f);
            reviewPhotoView.setSelected(CameraPreferences.getInstance().isReviewPicture());
        } else {
            reviewPhotoView.setAlpha(0.5f);
        }

        // Shutter sound has no module condition and is always active.
        soundView.setSelected(CameraPreferences.getInstance().isShutterEnabled());

        // Reduction is active only in the photo and short-video modules.
        if(isPhotoModule || currentModule instanceof ShortVideoModule){
            reductionView.setAlpha(1f);
            reductionView.setSelected(CameraPreferences.getInstance().isCameraReductionEnabled());
        } else {
            reductionView.setAlpha(0.5f);
        }

        if (isPanorama || currentModule instanceof VideoModule || currentModule instanceof TimeLapseModule) {
            vignetteView.setAlpha(0.5f);
            blurView.setAlpha(0.5f);
        } else {
            vignetteView.setAlpha(1f);
            vignetteView.setSelected(CameraPreferences.getInstance().isVignetteEnabled());
            blurView.setAlpha(1f);
            blurView.setSelected(CameraPreferences.getInstance().isBlurEnabled());
        }

        if (isPanorama) {
            straightenView.setAlpha(0.5f);
        } else {
            straightenView.setSelected(CameraPreferences.getInstance().isStraightenEnabled());
            straightenView.setAlpha(1f);
        }

        // Collage needs the photo module and must not be disabled in preferences.
        if (isPhotoModule && !CameraPreferences.getInstance().isCollageDisabled()) {
            collageView.setAlpha(1f);
        } else {
            collageView.setAlpha(0.5f);
        }


        mFunctionLayout = view.findViewById(R.id.function_layout);
        mCollageLayout = view.findViewById(R.id.collage_layout);
        view.findViewById(R.id.collage_back).setOnClickListener(this);
        collageBtns[0] = view.findViewById(R.id.collage_0x01);
        collageBtns[0].setOnClickListener(this);
        collageBtns[1] = view.findViewById(R.id.collage_0x12);
        collageBtns[1].setOnClickListener(this);
        collageBtns[2] = view.findViewById(R.id.collage_0x22);
        collageBtns[2].setOnClickListener(this);
        collageBtns[3] = view.findViewById(R.id.collage_0x34);
        collageBtns[3].setOnClickListener(this);
        collageBtns[4] = view.findViewById(R.id.collage_0x43);
        collageBtns[4].setOnClickListener(this);
        collageBtns[5] = view.findViewById(R.id.collage_0x53);
        collageBtns[5].setOnClickListener(this);
        collageBtns[6] = view.findViewById(R.id.collage_0x69);
        collageBtns[6].setOnClickListener(this);
        // Highlights the collage button for the current picture mode. If the mode is not in
        // `pictureModes`, `getIndex` falls back to index 0 and the first button is highlighted.
        ImageViewCompat.setImageTintList(collageBtns[getIndex(CameraActivity.pictureModes, mActivity.getPictureMode())], ColorStateList.valueOf(colorPrimary));

        // The root also routes taps here; a non-`ImageView` root reaches the last branch of
        // `onClick` and does nothing.
        view.setOnClickListener(this);
        return view;
    }

    /**
     * Replaces all compound drawables with one tinted top icon; the bounds must be set by hand
     * because `setCompoundDrawables` uses them as given.
     */
    private void setDrawableTop(TextView view, int drawable, ColorStateList colorStateList) {
        Drawable drawableSrc = DrawableUtil.getDrawable(mActivity, drawable);
        drawableSrc.setTintList(colorStateList);
        drawableSrc.setBounds(0, 0, drawableSrc.getIntrinsicWidth(), drawableSrc.getIntrinsicHeight());
        view.setCompoundDrawables(null, drawableSrc, null, null);
    }

    /**
     * Marks one button of a group as selected and clears the rest, skipping the back button. It
     * casts every sibling to `ImageView`, so the group may hold only image views.
     */
    private void setViewSelect(ImageView select, ImageView... views) {
        ImageViewCompat.setImageTintList(select, selectedColorStateList);
        select.setSelected(true);
        ViewGroup viewGroup = (ViewGroup) select.getParent();
        int count = viewGroup.getChildCount();
        for (int index = 0; index < count; index++) {
            ImageView imageView = (ImageView) viewGroup.getChildAt(index);
            if (imageView.getId() == R.id.line_back_view || imageView.equals(select))
                continue;
            ImageViewCompat.setImageTintList(imageView, selectedColorStateList);
            imageView.setSelected(false);
        }
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }

    /**
     * Linear search returning the first match, or 0 when the value is absent; callers therefore
     * treat a missing mode as the first one.
     */
    public int getIndex(int[] picModes, int value) {
        for (int i = 0; i < picModes.length; i++) {
            if (picModes[i] == value)
                return i;
        }
        return 0;
    }

    /**
     * Matches by identity rather than `equals`; returns 0 when the view is not in the array.
     */
    public int getIndex(AppCompatImageView[] ivs, View v) {
        for (int i = 0; i < ivs.length; i++) {
            if (ivs[i] == v) {
                return i;
            }
        }
        return 0;
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Opening the line panel first marks the button matching the saved type, so the panel
        // shows the current choice. An unknown type marks nothing.
        if (id == R.id.more_grid) {
            int lineStyle = CameraPreferences.getInstance().getLineType();
            switch (lineStyle) {
                case 0:
                    setViewSelect(mLineCloseView);
                    break;
                case 1:
                    setViewSelect(line1View);
                    break;
                case 2:
                    setViewSelect(line2View);
                    break;
                case 3:
                    setViewSelect(line3View);
                    break;
                case 4:
                    setViewSelect(line4View);
                    break;
                case 5:
                    setViewSelect(line5View);
                    break;
                case 6:
                    setViewSelect(line6View);
                    break;
                case 7:
                    setViewSelect(line7View);
                    break;
                case 8:
                    setViewSelect(line8View);
                    break;
                case 9:
                    setViewSelect(line9View);
                    break;
                default:
                    break;
            }
            lineLayout.setVisibility(View.VISIBLE);
            mFunctionLayout.setVisibility(View.GONE);
        } else if (id == R.id.more_sound) {
            // Greyed items are skipped by comparing alpha to exactly 1f, the value
            // `createContentView` sets for active items.
            if (v.getAlpha() != 1f) return;
            boolean sound = !CameraPreferences.getInstance().isShutterEnabled();
            // Shutter sound is only stored; unlike the other toggles, no setting-change notice is
            // sent.
            CameraPreferences.getInstance().setShutter(sound);
            v.setSelected(sound);
        } else if (id == R.id.more_vignette) {
            if (v.getAlpha() != 1f) return;
            boolean vignetteSelected = !CameraPreferences.getInstance().isVignetteEnabled();
            CameraPreferences.getInstance().setVignetteEnabled(vignetteSelected);
            SettingChangedValues values = new SettingChangedValues();
            values.vignetteChanged = true;
            mActivity.onSettingChanged(values);
            v.setSelected(vignetteSelected);
        } else if (id == R.id.more_blur) {
            if (v.getAlpha() != 1f) return;
            boolean blurSelected = !CameraPreferences.getInstance().isBlurEnabled();
            CameraPreferences.getInstance().setBlurEnabled(blurSelected);
            SettingChangedValues values = new SettingChangedValues();
            values.blurChanged = true;
            mActivity.onSettingChanged(values);
            v.setSelected(blurSelected);
        } else if (id == R.id.more_review_picture) {
            if (v.getAlpha() != 1f) return;
            boolean review = !CameraPreferences.getInstance().isReviewPicture();
            CameraPreferences.getInstance().setReviewPicture(review);
            SettingChangedValues values = new SettingChangedValues();
            values.reviewPictureChanged = true;
            mActivity.onSettingChanged(values);
            v.setSelected(review);
        } else if (id == R.id.more_straighten) {
            if (v.getAlpha() != 1f) return;
            boolean enabled = !CameraPreferences.getInstance().isStraightenEnabled();
            CameraPreferences.getInstance().setStraightenEnabled(enabled);
            SettingChangedValues values = new SettingChangedValues();
            values.straightenChanged = true;
            mActivity.onSettingChanged(values);
            v.setSelected(enabled);
        } else if (id == R.id.more_collage) {
            if (v.getAlpha() != 1f) return;
            // Opening the panel sets the flag and notifies the activity right away. Leaving with
            // the back button keeps the flag, so the dismiss listener sends the second notice
            // later.
            isCoverCollage = true;
            SettingChangedValues values = new SettingChangedValues();
            values.coverCollageChanged = true;
            mActivity.onSettingChanged(values);
            mFunctionLayout.setVisibility(View.GONE);
            mCollageLayout.setVisibility(View.VISIBLE);
        } else if (id == R.id.more_reduction) {
            if (v.getAlpha() != 1f) return;
            boolean enabled = !CameraPreferences.getInstance().isCameraReductionEnabled();
            CameraPreferences.getInstance().setCameraReductionEnabled(enabled);
            SettingChangedValues values = new SettingChangedValues();
            // Reduction reports its change as a filter change.
            values.filterChanged = true;
            mActivity.onSettingChanged(values);
            v.setSelected(enabled);
        } else if (id == R.id.line_back_view) {
            lineLayout.setVisibility(View.GONE);
            mFunctionLayout.setVisibility(View.VISIBLE);
        } else if (id == R.id.collage_back) {
            mFunctionLayout.setVisibility(View.VISIBLE);
            mCollageLayout.setVisibility(View.GONE);
        } else if (id == R.id.collage_0x01 || id == R.id.collage_0x12 || id == R.id.collage_0x22
                || id == R.id.collage_0x34 || id == R.id.collage_0x43 || id == R.id.collage_0x53
                || id == R.id.collage_0x69) {
            // Un-tints the button of the old mode, then maps the tapped button's array index to
            // the mode at the same index. For example, tapping `collageBtns[3]` sets
            // `pictureModes[3]`. Dismissing afterwards runs the dismiss listener, which also
            // handles `isCoverCollage`.
            int[] picModes = CameraActivity.pictureModes;
            int formerStatePosition = getIndex(picModes, mActivity.getPictureMode());
            ImageViewCompat.setImageTintList(collageBtns[formerStatePosition], ColorStateList.valueOf(Color.WHITE));
            int currentPosition = getIndex(collageBtns, v);
            mActivity.setPictureMode(picModes[currentPosition]);
            ImageViewCompat.setImageTintList((ImageView) v, ColorStateList.valueOf(mActivity.getResources().getColor(R.color.cameracolorPrimary)));
            SettingChangedValues values = new SettingChangedValues();
            values.pictureModeChanged = true;
            mActivity.onSettingChanged(values);
            mPopupWindow.dismiss();
        } else {
            // Remaining image views are the line close button and the nine style buttons; each
            // sets the grid icon and the type to save.
            if (v instanceof ImageView) {
                // Starts at 8 because the `line_8_view` branch only changes the icon and relies on
                // this starting value. Any other image view reaching here resets to 0.
                int lineShowType = 8;
                if (id == R.id.line_close_view) {
                    setDrawableTop(mGridView, R.drawable.vector_line1, selectedColorStateList);
                    lineShowType = 0;
                } else if (id == R.id.line_1_view) {
                    setDrawableTop(mGridView, R.drawable.vector_line1, selectedColorStateList);
                    lineShowType = 1;
                } else if (id == R.id.line_2_view) {
                    setDrawableTop(mGridView, R.drawable.vector_line2, selectedColorStateList);
                    lineShowType = 2;
                } else if (id == R.id.line_3_view) {
                    setDrawableTop(mGridView, R.drawable.vector_line3, selectedColorStateList);
                    lineShowType = 3;
                } else if (id == R.id.line_4_view) {
                    setDrawableTop(mGridView, R.drawable.vector_line4, selectedColorStateList);
                    lineShowType = 4;
                } else if (id == R.id.line_5_view) {
                    setDrawableTop(mGridView, R.drawable.vector_line5, selectedColorStateList);
                    lineShowType = 5;
                } else if (id == R.id.line_6_view) {
                    setDrawableTop(mGridView, R.drawable.vector_line6, selectedColorStateList);
                    lineShowType = 6;
                } else if (id == R.id.line_7_view) {
                    setDrawableTop(mGridView, R.drawable.vector_line7, selectedColorStateList);
                    lineShowType = 7;
                } else if (id == R.id.line_8_view) {
                    setDrawableTop(mGridView, R.drawable.vector_line8, selectedColorStateList);
                } else if (id == R.id.line_9_view) {
                    setDrawableTop(mGridView, R.drawable.vector_line9, selectedColorStateList);
                    lineShowType = 9;
                } else {
                    lineShowType = 0;
                }


                // Updates the panel's own selection, the grid item's on/off state, the stored type
                // and the activity, in that order; the popup stays open.
                setViewSelect((ImageView) v);
                mGridView.setSelected(lineShowType != 0);
                CameraPreferences.getInstance().setLineType(lineShowType);

                SettingChangedValues values = new SettingChangedValues();
                values.gridLineChanged = true;
                mActivity.onSettingChanged(values);
            }
        }
    }

    /**
     * Depth-first walk that rotates every `UiRotatable` it finds. A rotatable `ViewGroup` is
     * rotated as a whole and its children are not visited.
     */
    public void traversalViewGroup(ViewGroup viewGroup, int uiRotation, boolean anim) {
        if (viewGroup == null)
            return;
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = viewGroup.getChildAt(i);
            if (view instanceof UiRotatable) {
                ((UiRotatable) view).uiRotate(uiRotation, anim);
            } else if (view instanceof ViewGroup) {
                traversalViewGroup((ViewGroup) view, uiRotation, anim);
            }
        }
    }

    /**
     * Safe to call at any time; when the popup is hidden there is no content to rotate, and `show`
     * applies the current rotation once it opens.
     */
    public void uiRotate(int uiRotation, boolean anim) {
        if (mPopupWindow.isShowing()) {
            traversalViewGroup((ViewGroup) mPopupWindow.getContentView(), uiRotation, anim);
        }
    }
}
