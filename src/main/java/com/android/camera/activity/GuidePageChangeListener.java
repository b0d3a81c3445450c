/*
 * Keeps the guide's texts and page indicator in step with the pager: each selected page updates
 * the fragment first, then the indicator. Scroll offsets and scroll-state changes are ignored, so
 * updates happen only when a new page is selected.
 */
package com.android.camera.activity;

import android.support.v4.view.ViewPager;

import com.android.camera.myview.PagerIndicator;

class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
    final FragmentGuide guide;
    final PagerIndicator indicator;

    GuidePageChangeListener(FragmentGuide fragmentGuide, PagerIndicator pagerIndicator) {
        this.guide = fragmentGuide;
        this.indicator = pagerIndicator;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        this.guide.changeValState(position);
        this.indicator.onPageSelected(position);
    }
}
