/*
 * Shows a ViewPager of full-size images over a parent layout and removes it again, with
 * scale-and-fade animations. show fills the adapter and jumps to the tapped position. On first
 * attach, it hides the parent's other children when the enter animation starts. hideAnimated
 * restores them at once and detaches the pager after the exit animation. The pager view is
 * inflated once and reused, so whether it has a parent tells whether the viewer is open. Each
 * page's check toggles its path in the select controller's tray.
 */
package com.prisario.photoeditor.puzzle.select;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

import base.common.util.MediaUtils;
import lib.photo.base.ui.image.ImageLoader;
import lib.photo.base.widget.pager.PagerHolder;
import media.hd.photo.selfie.camera.R;

public class PuzzlePagerController {

    ViewPager pager;
    PuzzlePagerAdapter adapter;
    PuzzleSelectActivity activity;

    public PuzzlePagerController(PuzzleSelectActivity activity) {
        this.activity = activity;
        pager = (ViewPager) activity.getLayoutInflater().inflate(R.layout.layout_puzzle_select_pager, null);
        // 12 dp gap between neighbouring pages.
        pager.setPageMargin(MediaUtils.dpToPx(activity, 12f));
        adapter = new PuzzlePagerAdapter(this, activity.getLayoutInflater());
        pager.setAdapter(adapter);
    }

    /**
     * Skips the pager itself. GONE rather than INVISIBLE means hidden siblings also give up their
     * layout space.
     */
    final void setChildrenVisible(ViewGroup parent, boolean visible) {
        if (parent == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child != pager) {
                child.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * When the pager is already attached, this only swaps the list and the current page, with no
     * second enter animation.
     */
    public void show(ViewGroup parent, List list, int position) {
        adapter.setPaths(list);
        // false jumps straight to the page without smooth scrolling.
        pager.setCurrentItem(position, false);
        if (pager.getParent() == null) {
            parent.addView(pager);
            Animation in = AnimationUtils.loadAnimation(activity, R.anim.puzzle_scale_alpha_in);
            in.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Siblings vanish as the enter animation begins, leaving the pager alone in
                    // the parent while it scales in.
                    setChildrenVisible(parent, false);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            pager.startAnimation(in);
        }
    }

    /**
     * Returns false when the viewer is not open; otherwise it returns true, even when an animation
     * is still running and nothing more is done.
     */
    public boolean hideAnimated() {
        ViewGroup parent = (ViewGroup) pager.getParent();
        if (parent == null) {
            return false;
        }
        Animation animation = pager.getAnimation();
        // While an enter or exit animation runs, a second hide is ignored, so repeated taps cannot
        // start another exit or remove the view twice.
        if (animation != null && animation.hasStarted() && !animation.hasEnded()) {
            return true;
        }
        // Siblings reappear before the exit animation starts, so they show through as the pager
        // fades out.
        setChildrenVisible(parent, true);
        Animation out = AnimationUtils.loadAnimation(activity, R.anim.puzzle_scale_alpha_out);
        out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation anim) {
            }

            @Override
            public void onAnimationEnd(Animation anim) {
                // The list is dropped and the pager detached only when the animation ends; after
                // that the parent is null, and show attaches it again.
                adapter.clear();
                parent.removeView(pager);
            }

            @Override
            public void onAnimationRepeat(Animation anim) {
            }
        });
        pager.startAnimation(out);
        return true;
    }

    /**
     * One full-screen page: the image (a tap closes the pager) and a check that adds it to or
     * removes it from the tray.
     */
    static class PhotoPagerHolder extends PagerHolder implements View.OnClickListener {
        final PuzzlePagerController controller;
        private final ImageView mImage;
        private final View mSelect;
        String mImagePath;

        PhotoPagerHolder(PuzzlePagerController controller, View view) {
            super(view);
            this.controller = controller;
            mImage = (ImageView) view.findViewById(R.id.item_puzzle_pager_image);
            mSelect = view.findViewById(R.id.item_puzzle_pager_select);
            mImage.setOnClickListener(this);
            mSelect.setOnClickListener(this);
        }

        void bind(String path, boolean hasSelect) {
            // The image reloads only when the path changes; a rebind after a selection toggle just
            // updates the check.
            if (!path.equals(mImagePath)) {
                mImagePath = path;
                ImageLoader.load(mImage, path);
            }
            mSelect.setSelected(hasSelect);
        }

        @Override
        public void onClick(View v) {
            // Any click other than the check comes from the image, which closes the viewer.
            if (v.getId() != R.id.item_puzzle_pager_select) {
                controller.hideAnimated();
                return;
            }
            PuzzleSelectController select = controller.activity.getPuzzleSelectController();
            if (select.getSelectImageHolder().contains(mImagePath)) {
                select.removeSelectImage(new SelectImage(mImagePath));
            } else {
                select.addSelectImage(mImagePath);
            }
            // Read back from the holder rather than flipped, so a refused add (tray full,
            // addSelectImage returns false) leaves the check off.
            mSelect.setSelected(select.getSelectImageHolder().contains(mImagePath));
        }
    }
}
