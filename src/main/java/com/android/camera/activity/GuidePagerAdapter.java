/*
 * Serves a fixed list of prebuilt views as pager pages, and each page object is the view itself,
 * which is why isViewFromObject compares by identity. Views are added to the container when they
 * are instantiated and removed when they are destroyed.
 */
package com.android.camera.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

class GuidePagerAdapter extends PagerAdapter {

    private ArrayList guideViews;

    public GuidePagerAdapter(FragmentGuide fragmentGuide, ArrayList guideViews) {
        this.guideViews = guideViews;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return this.guideViews != null ? this.guideViews.size() : 0;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        View view = (View) this.guideViews.get(position);
        ((ViewPager) container).addView(view);
        return view;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) this.guideViews.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
