/*
 * Base for popup menus backed by a PopupWindow whose content is a FrameLayout holding an inflated
 * subclass layout. Every instance registers itself in a static list on construction. A dismiss
 * removes it, and the release methods dismiss and drop either all menus or those of one activity.
 * show applies the window attributes from the overridable getters once, then places the window
 * using getLocation and getGravity.
 */
package com.prisario.base.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.prisario.base.activity.BActivity;
import com.lb.library.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

import anim.PopupAnimationStyles;

public abstract class PopupMenu<T extends BActivity> implements PopupWindow.OnDismissListener {
    /**
     * Shared by all instances. It holds each menu, and through it that menu's activity, until
     * onDismiss or a release method removes it. A menu that is never shown has no dismiss
     * listener, so only a release method removes it.
     */
    private static final List<PopupMenu> mMenus = new ArrayList();
    protected T mActivity;
    protected boolean mAttributeInit = false;
    protected FrameLayout mContentView;
    protected PopupWindow mPopupWindow;

    public PopupMenu(T activity, boolean initView) {
        this.mActivity = activity;
        this.mPopupWindow = new PopupWindow(this.mActivity);
        this.mContentView = new FrameLayout(this.mActivity);
        // When false, the content stays empty until initAfterConstructor is called. Registration
        // below happens either way.
        if (initView) {
            initAfterConstructor();
        }
        add(this);
    }

    public static synchronized void add(PopupMenu popupMenu) {
        List<PopupMenu> list = mMenus;
        // Adding the same menu twice still leaves one entry.
        if (!list.contains(popupMenu)) {
            list.add(popupMenu);
        }
    }

    public static void releasePopupWindow() {
        CollectionUtil.removeIf(mMenus, new CollectionUtil.Filter<PopupMenu>() {
            @Override
            public boolean accept(PopupMenu popupMenu) {
                if (popupMenu != null) {
                    try {
                        // The listener is removed before dismissing, so onDismiss, and with it
                        // onPopupDismiss, does not run for menus released here. A failure is
                        // printed, and the entry is still removed because the filter returns true.
                        popupMenu.mPopupWindow.setOnDismissListener(null);
                        popupMenu.mPopupWindow.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }
        });
    }

    public static void releasePopupWindow(Activity activity) {
        final Activity activity2 = activity;
        CollectionUtil.removeIf(mMenus, new CollectionUtil.Filter<PopupMenu>() {
            @Override
            public boolean accept(PopupMenu popupMenu) {
                // Matches the given activity by identity. Null entries and menus of other
                // activities stay in the list.
                if (popupMenu == null || popupMenu.mActivity != activity2) {
                    return false;
                }
                try {
                    popupMenu.mPopupWindow.setOnDismissListener(null);
                    popupMenu.mPopupWindow.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
    }

    public void dismiss() {
        this.mPopupWindow.dismiss();
    }

    protected int getAnimationStyle() {
        return PopupAnimationStyles.DEFAULT;
    }

    protected Drawable getBackgroundDrawable() {
        return new ColorDrawable(0);
    }

    protected int getGravity() {
        return 8388659;
    }

    protected int getHeight() {
        return -2;
    }

    protected abstract int getLayoutId();

    protected int[] getLocation(View view) {
        return new int[]{0, 0};
    }

    protected int getWidth() {
        return -2;
    }

    protected void initAfterConstructor() {
        // The inflated view is added to mContentView before onBindView, so bind code can already
        // reach its parent.
        View contentView = onCreateView(this.mActivity.getLayoutInflater(), this.mContentView);
        this.mContentView.addView(contentView);
        onBindView(contentView);
    }

    protected boolean isFocusable() {
        return true;
    }

    protected boolean isOutsideTouchable() {
        return true;
    }

    public boolean isShowing() {
        return this.mPopupWindow.isShowing();
    }

    protected void onBindView(View view) {
    }

    protected View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // Inflated against mContentView without attaching, so the XML's FrameLayout layout params
        // are kept. initAfterConstructor adds the view.
        return layoutInflater.inflate(getLayoutId(), viewGroup, false);
    }

    @Override
    public final void onDismiss() {
        // Reached only for menus shown at least once, since show installs this listener.
        CollectionUtil.removeIf(mMenus, new CollectionUtil.Filter<PopupMenu>() {
            @Override
            public boolean accept(PopupMenu popupMenu) {
                return popupMenu == PopupMenu.this;
            }
        });
        onPopupDismiss();
    }

    protected void onPopupDismiss() {
    }

    public void show(View view) {
        // Attributes are applied on the first show only. Later changes in the getters' results are
        // not picked up.
        if (!this.mAttributeInit) {
            this.mAttributeInit = true;
            this.mPopupWindow.setContentView(this.mContentView);
            this.mPopupWindow.setWidth(getWidth());
            this.mPopupWindow.setHeight(getHeight());
            this.mPopupWindow.setFocusable(isFocusable());
            this.mPopupWindow.setOutsideTouchable(isOutsideTouchable());
            this.mPopupWindow.setBackgroundDrawable(getBackgroundDrawable());
            this.mPopupWindow.setAnimationStyle(getAnimationStyle());
            this.mPopupWindow.setOnDismissListener(this);
        }
        showPopupWindow(view);
    }

    protected void showPopupWindow(View view) {
        // The getLocation offsets and getGravity go to showAtLocation. With the defaults the
        // offset is 0,0.
        int[] location = getLocation(view);
        this.mPopupWindow.showAtLocation(view, getGravity(), location[0], location[1]);
    }
}
