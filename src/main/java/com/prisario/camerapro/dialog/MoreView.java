/*
 * Builds a drop-down PopupWindow of camera options under the parent of a given anchor view. The
 * window holds a main function grid and two sub-panels, a grid-line picker and a collage picker,
 * which are swapped by visibility inside one content view. show inflates a fresh content view on
 * every call through createContentView. That method sizes the icons, sets each toggle's alpha and
 * selected state from the current module and from q_2.s(), and registers this object as the click
 * listener. onClick flips values through q_2.s(), reports changes to the CameraActivity with a
 * flagged SettingChangedValues, and switches panels; the dismiss listener and dismissTime handle
 * the after-close work.
 */
package com.prisario.camerapro.dialog;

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

import com.prisario.camerapro.App;
import com.prisario.camerapro.activity.CameraActivity;
import com.prisario.camerapro.entity.SettingChangedValues;
import com.prisario.camerapro.module.a_2;
import com.prisario.camerapro.module.pano.e_2;
import com.lb.library.l_2;
import com.lb.library.o_2;
import com.lb.library.s0_2;

import e4.q_2;
import media.hd.photo.selfie.camera.R;

public class MoreView implements View.OnClickListener {
    /**
     * Static, so it is shared by every MoreView instance. It is set when the collage panel opens
     * and cleared only in the dismiss listener, after that listener sends flag n.
     */
    public static boolean isCoverCollage;
    /**
     * Rebuilt from white and the primary color in each createContentView. setDrawableTop and
     * setViewSelect read it, so they rely on createContentView having run first.
     */
    private ColorStateList selectedColorStateList;
    private PopupWindow mPopupWindow;
    private View mFunctionLayout;
    private View mCollageLayout;
    /**
     * Sized to CameraActivity.pictureModes.length, but createContentView fills slots 0 to 6 by
     * position, so the array needs at least seven slots and collageBtns[i] pairs with
     * pictureModes[i].
     */
    private AppCompatImageView[] collageBtns;
    private TextView mGridView;
    private CameraActivity mActivity;
    private View lineLayout;
    private AppCompatImageView line1View;
    private AppCompatImageView line2View;
    private AppCompatImageView line3View;
    private AppCompatImageView line4View;
    private AppCompatImageView line5View;
    private AppCompatImageView line6View;
    private AppCompatImageView line7View;
    private AppCompatImageView line8View;
    private AppCompatImageView line9View;
    private AppCompatImageView mLineCloseView;
    /**
     * Wall-clock millis of the last dismissal; it stays 0 until the first one, so canShow starts
     * out true.
     */
    private long dismissTime;

    public MoreView(CameraActivity activity) {
        this.mActivity = activity;
        mPopupWindow = new PopupWindow(activity);
        // A transparent, non-null background lets setOutsideTouchable dismiss the window on
        // touches outside it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setOutsideTouchable(true);
        // Not focusable, so the popup does not take key focus from the activity.
        mPopupWindow.setFocusable(false);
        // App.g is also used as the full row width when the arrow margin is mirrored and when icon
        // sizes are computed, so all three must agree.
        mPopupWindow.setWidth(App.g);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // True whenever the collage panel was opened during this showing. That covers
                // leaving by the back button, by a mode choice or by an outside touch, and each
                // leads to exactly one extra flag-n notification.
                if (isCoverCollage) {
                    isCoverCollage = false;
                    SettingChangedValues values = new SettingChangedValues();
                    values.n = true;
                    mActivity.onSettingChanged(values);
                }
                // Read by canShow to block an immediate reopen.
                dismissTime = System.currentTimeMillis();
            }
        });
        collageBtns = new AppCompatImageView[CameraActivity.pictureModes.length];
    }

    /**
     * True only when more than 200 ms have passed since the last dismissal. Example: a dismissal
     * at t=1000 and a call at t=1150 gives 150, so the result is false.
     */
    public boolean canShow() {
        return System.currentTimeMillis() - dismissTime > 200;
    }

    public void show(View anchor) {
        // A new view on every show, so the selected and dimmed states always match the current
        // module and the values from q_2.s().
        View contentView = createContentView(anchor);
        mPopupWindow.setContentView(contentView);
        // The window hangs below the anchor's parent, while the arrow is placed over the anchor
        // itself using coordinates relative to that parent.
        View windowAnchor = (View) anchor.getParent();
        mPopupWindow.showAsDropDown(windowAnchor, 0, o_2.a(mActivity, 12));
        // Called after showAsDropDown because uiRotate does nothing while the window is not
        // showing.
        uiRotate(mActivity.getUiRotation(), false);
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }

    /**
     * 构建操作栏
     */
    private View createContentView(View anchor) {
        View root = LayoutInflater.from(mActivity).inflate(R.layout.more_view, null);
        // 箭头位置
        ImageView arrowImageView = (ImageView) root.findViewById(R.id.arrow);
        int arrowWidth = arrowImageView.getDrawable().getIntrinsicWidth();
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) arrowImageView.getLayoutParams();
        // Horizontal center of the anchor in its parent's coordinates. Example: left 100 and right
        // 200 give 150.
        int center = (anchor.getLeft() + anchor.getRight()) / 2;
        // When l_2.d(mActivity) is true, the margin is measured from the opposite edge. Example:
        // App.g 1080 and center 150 give 930, otherwise 150; with a 40-wide arrow the start margin
        // becomes 910 or 130.
        int margin = l_2.d(mActivity) ? App.g - center : center;
        lp.setMarginStart(margin - arrowWidth / 2);
        arrowImageView.setLayoutParams(lp);

        // 调整图标大小，能容纳八个图标
        int spacing = o_2.a(mActivity, 2);
        // One quarter of the width left after spacing; App.g 1080 and spacing 4 give 269. Each
        // icon becomes a square of this size, capped at maxWidth.
        int w = (App.g - spacing) / 4;
        int maxWidth = o_2.a(mActivity, 80);
        ViewGroup layout1 = (ViewGroup) root.findViewById(R.id.layout1);
        for (int i = 0; i < layout1.getChildCount(); i++) {
            View child = layout1.getChildAt(i);
            ViewGroup.LayoutParams lp1 = child.getLayoutParams();
            lp1.width = lp1.height = Math.min(w, maxWidth);
            child.setLayoutParams(lp1);
        }
        // The second row gets the same square size, so both rows line up.
        ViewGroup layout2 = (ViewGroup) root.findViewById(R.id.layout2);
        for (int i = 0; i < layout2.getChildCount(); i++) {
            View child = layout2.getChildAt(i);
            ViewGroup.LayoutParams lp1 = child.getLayoutParams();
            lp1.width = lp1.height = Math.min(w, maxWidth);
            child.setLayoutParams(lp1);
        }

        // Used as the selected tint and to highlight the active collage button.
        int color = mActivity.getResources().getColor(R.color.cameracolorPrimary);
        selectedColorStateList = s0_2.f(Color.WHITE, color);
        a_2 module = mActivity.getCurrentModule();
        // 格线
        mGridView = (TextView) root.findViewById(R.id.more_grid);
        mGridView.setTextColor(selectedColorStateList);
        // Expected range is 0 to 9. Values 0 and 1 share the line1 icon, and 0 leaves the grid
        // unselected further down. Any other value keeps the drawable set in the layout.
        int line = q_2.s().O();
        switch (line) {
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
        }
        // The line-panel fields are reassigned on each show, so onClick always works on the latest
        // content view.
        lineLayout = root.findViewById(R.id.line_layout);
        root.findViewById(R.id.line_back_view).setOnClickListener(this);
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
        // 声音
        TextView soundView = (TextView) root.findViewById(R.id.more_sound);
        soundView.setTextColor(selectedColorStateList);
        setDrawableTop(soundView, R.drawable.vector_more_sound, selectedColorStateList);
        soundView.setOnClickListener(this);
        // 暗角
        TextView vignetteView = (TextView) root.findViewById(R.id.more_vignette);
        vignetteView.setTextColor(selectedColorStateList);
        setDrawableTop(vignetteView, R.drawable.vector_vignette, selectedColorStateList);
        vignetteView.setOnClickListener(this);
        //模糊
        TextView blurView = (TextView) root.findViewById(R.id.more_blur);
        blurView.setTextColor(selectedColorStateList);
        setDrawableTop(blurView, R.drawable.vector_more_blur, selectedColorStateList);
        blurView.setOnClickListener(this);
        // 回看图片
        TextView reviewView = (TextView) root.findViewById(R.id.more_review_picture);
        reviewView.setTextColor(selectedColorStateList);
        setDrawableTop(reviewView, R.drawable.vector_more_auto_save, selectedColorStateList);
        reviewView.setOnClickListener(this);
        // 自动裁直
        TextView straightenView = (TextView) root.findViewById(R.id.more_straighten);
        straightenView.setTextColor(selectedColorStateList);
        setDrawableTop(straightenView, R.drawable.vector_straighten, selectedColorStateList);
        straightenView.setOnClickListener(this);
        TextView reductionView = (TextView) root.findViewById(R.id.more_reduction);
        reductionView.setTextColor(selectedColorStateList);
        reductionView.setOnClickListener(this);
        setDrawableTop(reductionView, R.drawable.vector_reduction, selectedColorStateList);
        // 拼图
        TextView collageView = (TextView) root.findViewById(R.id.more_collage);
        collageView.setTextColor(selectedColorStateList);
        setDrawableTop(collageView, R.drawable.vector_collage, selectedColorStateList);
        collageView.setOnClickListener(this);

        // In the pano module the grid button is dimmed and gets no click listener at all. Other
        // dimmed buttons keep their listener, and onClick ignores them because their alpha is not
        // 1.0.
        boolean isPano = module instanceof e_2;
        if (isPano) {
            mGridView.setAlpha(0.5f);
        } else {
            mGridView.setSelected(line != 0);
            mGridView.setOnClickListener(this);
            mGridView.setAlpha(1.0f);
        }
        boolean isPhoto = (module instanceof com.prisario.camerapro.module.photo.a_2);
        // The review toggle is live only in the photo, night and pro modules; elsewhere it is
        // dimmed and its selected state is left unset.
        if (isPhoto || module instanceof com.prisario.camerapro.module.night.a_2 || module instanceof com.prisario.camerapro.module.pro.a_2) {
            reviewView.setAlpha(1.0f);
            reviewView.setSelected(q_2.s().e0());
        } else {
            reviewView.setAlpha(0.5f);
        }
        // The sound toggle is never dimmed here, so its alpha comes from the layout.
        soundView.setSelected(q_2.s().l0());
        if (isPhoto || module instanceof com.prisario.camerapro.module.shortvideo.a_2) {
            reductionView.setAlpha(1.0f);
            reductionView.setSelected(q_2.s().z());
        } else {
            reductionView.setAlpha(0.5f);
        }
        // Vignette and blur are dimmed together in pano, video and timelapse, and their selected
        // states are only read when they are live.
        if (isPano || module instanceof com.prisario.camerapro.module.video.a_2 || module instanceof com.prisario.camerapro.module.timelapse.a_2) {
            vignetteView.setAlpha(0.5f);
            blurView.setAlpha(0.5f);
        } else {
            vignetteView.setAlpha(1.0f);
            vignetteView.setSelected(q_2.s().A0());
            blurView.setAlpha(1.0f);
            blurView.setSelected(q_2.s().x());
        }
        if (isPano) {
            straightenView.setAlpha(0.5f);
        } else {
            straightenView.setSelected(q_2.s().k0());
            straightenView.setAlpha(1.0f);
        }
        // Collage is live only in the photo module and only while q_2.s().A() returns false.
        if (isPhoto && !q_2.s().A()) {
            collageView.setAlpha(1.0f);
        } else {
            collageView.setAlpha(0.5f);
        }
        mFunctionLayout = root.findViewById(R.id.function_layout);
        mCollageLayout = root.findViewById(R.id.collage_layout);
        root.findViewById(R.id.collage_back).setOnClickListener(this);
        // The fill order must match the order of CameraActivity.pictureModes, because both indexes
        // are used interchangeably in onClick.
        collageBtns[0] = (AppCompatImageView) root.findViewById(R.id.collage_0x01);
        collageBtns[0].setOnClickListener(this);
        collageBtns[1] = (AppCompatImageView) root.findViewById(R.id.collage_0x12);
        collageBtns[1].setOnClickListener(this);
        collageBtns[2] = (AppCompatImageView) root.findViewById(R.id.collage_0x22);
        collageBtns[2].setOnClickListener(this);
        collageBtns[3] = (AppCompatImageView) root.findViewById(R.id.collage_0x34);
        collageBtns[3].setOnClickListener(this);
        collageBtns[4] = (AppCompatImageView) root.findViewById(R.id.collage_0x43);
        collageBtns[4].setOnClickListener(this);
        collageBtns[5] = (AppCompatImageView) root.findViewById(R.id.collage_0x53);
        collageBtns[5].setOnClickListener(this);
        collageBtns[6] = (AppCompatImageView) root.findViewById(R.id.collage_0x69);
        collageBtns[6].setOnClickListener(this);
        // getIndex returns 0 for an unknown mode, so the first collage button is highlighted in
        // that case.
        int index = getIndex(CameraActivity.pictureModes, mActivity.getPictureMode());
        androidx.core.widget.i_2.c(collageBtns[index], ColorStateList.valueOf(color));
        root.setOnClickListener(this);
        return root;
    }

    /**
     * The tint list makes the icon color follow the view's selected state. setCompoundDrawables
     * uses the drawable's own bounds, so they must be set before the call.
     */
    private void setDrawableTop(TextView textView, int drawableId, ColorStateList colorStateList) {
        Drawable drawable = h.a_2.b(mActivity, drawableId);
        drawable.setTintList(colorStateList);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        textView.setCompoundDrawables(null, drawable, null, null);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.more_grid) {
            // Marks the current line option in the panel before showing it; a value outside 0 to 9
            // marks nothing.
            int line = q_2.s().O();
            switch (line) {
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
            }
            lineLayout.setVisibility(View.VISIBLE);
            mFunctionLayout.setVisibility(View.GONE);
        } else if (i == R.id.more_sound) {
            // Dimmed buttons ignore taps. This relies on createContentView setting exactly 1.0f
            // for live buttons.
            if (v.getAlpha() != 1.0f) {
                return;
            }
            // The sound toggle only writes through z1; unlike the other toggles it sends no
            // onSettingChanged.
            boolean isSelected = !q_2.s().l0();
            q_2.s().z1(isSelected);
            v.setSelected(isSelected);
        } else if (i == R.id.more_vignette) {
            if (v.getAlpha() != 1.0f) {
                return;
            }
            // Same pattern for each toggle: read, invert, write back, notify the activity with one
            // flag, then update the view.
            boolean isSelected = !q_2.s().A0();
            q_2.s().O1(isSelected);
            SettingChangedValues values = new SettingChangedValues();
            values.w = true;
            mActivity.onSettingChanged(values);
            v.setSelected(isSelected);
        } else if (i == R.id.more_blur) {
            if (v.getAlpha() != 1.0f) {
                return;
            }
            boolean isSelected = !q_2.s().x();
            q_2.s().M0(isSelected);
            SettingChangedValues values = new SettingChangedValues();
            values.x = true;
            mActivity.onSettingChanged(values);
            v.setSelected(isSelected);
        } else if (i == R.id.more_review_picture) {
            if (v.getAlpha() != 1.0f) {
                return;
            }
            boolean isSelected = !q_2.s().e0();
            q_2.s().s1(isSelected);
            SettingChangedValues values = new SettingChangedValues();
            values.p = true;
            mActivity.onSettingChanged(values);
            v.setSelected(isSelected);
        } else if (i == R.id.more_straighten) {
            if (v.getAlpha() != 1.0f) {
                return;
            }
            boolean isSelected = !q_2.s().k0();
            q_2.s().y1(isSelected);
            SettingChangedValues values = new SettingChangedValues();
            values.k = true;
            mActivity.onSettingChanged(values);
            v.setSelected(isSelected);
        } else if (i == R.id.more_collage) {
            if (v.getAlpha() != 1.0f) {
                return;
            }
            // The flag stays true until the dismiss listener clears it, so opening the panel leads
            // to a second flag-n notice on close.
            isCoverCollage = true;
            SettingChangedValues values = new SettingChangedValues();
            values.n = true;
            mActivity.onSettingChanged(values);
            // The main grid and the collage panel share the window and are swapped rather than
            // opening a new window.
            mFunctionLayout.setVisibility(View.GONE);
            mCollageLayout.setVisibility(View.VISIBLE);
        } else if (i == R.id.more_reduction) {
            if (v.getAlpha() != 1.0f) {
                return;
            }
            boolean isSelected = !q_2.s().z();
            q_2.s().O0(isSelected);
            SettingChangedValues values = new SettingChangedValues();
            values.j = true;
            mActivity.onSettingChanged(values);
            v.setSelected(isSelected);
        } else if (i == R.id.line_back_view) {
            lineLayout.setVisibility(View.GONE);
            mFunctionLayout.setVisibility(View.VISIBLE);
        } else if (i == R.id.collage_back) {
            mFunctionLayout.setVisibility(View.VISIBLE);
            mCollageLayout.setVisibility(View.GONE);
        } else if (i == R.id.collage_0x01 || i == R.id.collage_0x12 || i == R.id.collage_0x22
                || i == R.id.collage_0x34 || i == R.id.collage_0x43 || i == R.id.collage_0x53 || i == R.id.collage_0x69) {
            // The old highlight is found through the current picture mode and reset to white. The
            // new one is found by the tapped view's position in collageBtns, and that position
            // selects the mode.
            int[] pictureModes = CameraActivity.pictureModes;
            // 原来模式
            int index = getIndex(pictureModes, mActivity.getPictureMode());
            androidx.core.widget.i_2.c(collageBtns[index], ColorStateList.valueOf(Color.WHITE));
            // 设置新的模式
            index = getIndex(collageBtns, v);
            mActivity.setPictureMode(pictureModes[index]);
            androidx.core.widget.i_2.c((ImageView) v, ColorStateList.valueOf(mActivity.getResources().getColor(R.color.cameracolorPrimary)));
            SettingChangedValues values = new SettingChangedValues();
            values.m = true;
            mActivity.onSettingChanged(values);
            // Dismissing runs the listener, which sends flag n once more because isCoverCollage
            // was set when the panel opened.
            mPopupWindow.dismiss();
        } else if (v instanceof ImageView) {
            int line;
            if (i == R.id.line_close_view) {
                setDrawableTop(mGridView, R.drawable.vector_line1, selectedColorStateList);
                line = 0;
            } else if (i == R.id.line_1_view) {
                line = 1;
                setDrawableTop(mGridView, R.drawable.vector_line1, selectedColorStateList);
            } else if (i == R.id.line_2_view) {
                line = 2;
                setDrawableTop(mGridView, R.drawable.vector_line2, selectedColorStateList);
            } else if (i == R.id.line_3_view) {
                line = 3;
                setDrawableTop(mGridView, R.drawable.vector_line3, selectedColorStateList);
            } else if (i == R.id.line_4_view) {
                line = 4;
                setDrawableTop(mGridView, R.drawable.vector_line4, selectedColorStateList);
            } else if (i == R.id.line_5_view) {
                line = 5;
                setDrawableTop(mGridView, R.drawable.vector_line5, selectedColorStateList);
            } else if (i == R.id.line_6_view) {
                line = 6;
                setDrawableTop(mGridView, R.drawable.vector_line6, selectedColorStateList);
            } else if (i == R.id.line_7_view) {
                line = 7;
                setDrawableTop(mGridView, R.drawable.vector_line7, selectedColorStateList);
            } else if (i == R.id.line_8_view) {
                line = 8;
                setDrawableTop(mGridView, R.drawable.vector_line8, selectedColorStateList);
            } else if (i == R.id.line_9_view) {
                line = 9;
                setDrawableTop(mGridView, R.drawable.vector_line9, selectedColorStateList);
            } else {
                line = 0;
            }
            // The panel selection, the grid's selected state, the stored value and the flag-h
            // notice are updated together so they stay in step.
            setViewSelect((ImageView) v);
            mGridView.setSelected(line != 0);
            q_2.s().d1(line);
            SettingChangedValues values = new SettingChangedValues();
            values.h = true;
            mActivity.onSettingChanged(values);
        }
    }

    /**
     * Selects view and unselects every sibling except line_back_view, tinting all of them with the
     * same list so each color follows its selected state. Every child of the parent is cast to
     * ImageView, so the parent may hold only ImageViews.
     */
    private void setViewSelect(ImageView view, ImageView... lineViews) {
        androidx.core.widget.i_2.c(view, selectedColorStateList);
        view.setSelected(true);
        ViewGroup layout = (ViewGroup) view.getParent();
        int childCount = layout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            ImageView child = (ImageView) layout.getChildAt(i);
            if (child.getId() != R.id.line_back_view && !child.equals(view)) {
                androidx.core.widget.i_2.c(child, selectedColorStateList);
                child.setSelected(false);
            }
        }
    }


    /**
     * Linear search for the first equal entry. A missing mode returns 0, which looks the same as a
     * match at index 0.
     */
    public int getIndex(int[] pictureModes, int pictureMode) {
        for (int i = 0; i < pictureModes.length; i++) {
            if (pictureModes[i] == pictureMode) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Compares by reference, so only the exact view instances stored in collageBtns match;
     * anything else returns 0.
     */
    public int getIndex(AppCompatImageView[] collageBtns, View v) {
        for (int i = 0; i < collageBtns.length; i++) {
            if (collageBtns[i] == v) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Delegates to the popup, which is why uiRotate is a no-op when hidden.
     */
    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    /**
     * Depth-first walk of the tree. Each f4.a_2 child gets uiRotate and is not searched further,
     * other ViewGroups are searched recursively, and a null layout returns at once.
     */
    public void traversalViewGroup(ViewGroup layout, int uiRotation, boolean animation) {
        if (layout == null) {
            return;
        }
        int childCount = layout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = layout.getChildAt(i);
            if (child instanceof f4.a_2) {
                f4.a_2 view = (f4.a_2) child;
                view.uiRotate(uiRotation, animation);
            } else if (child instanceof ViewGroup) {
                ViewGroup child1 = (ViewGroup) child;
                traversalViewGroup(child1, uiRotation, animation);
            }
        }
    }

    /**
     * Only the view tree of the current showing is rotated; the next show rotates its new content
     * view itself.
     */
    public void uiRotate(int uiRotation, boolean animation) {
        if (isShowing()) {
            traversalViewGroup((ViewGroup) mPopupWindow.getContentView(), uiRotation, animation);
        }
    }
}
