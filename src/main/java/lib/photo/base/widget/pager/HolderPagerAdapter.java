/*
 * Each page object is its PagerHolder. instantiateItem records the page position before binding,
 * and getItemPosition later checks that position against getCount to drop pages that no longer
 * exist.
 */
package lib.photo.base.widget.pager;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * A PagerAdapter whose pages are PagerHolders. After notifyChanged a page whose position is gone
 * or whose holder isStale is rebuilt; the others are bound again in place.
 */
public abstract class HolderPagerAdapter extends PagerAdapter {

    public abstract PagerHolder createHolder(int position);

    public abstract void bindHolder(PagerHolder holder);

    public abstract boolean isStale(PagerHolder holder);

    /**
     * notifyDataSetChanged makes ViewPager call getItemPosition for every page it currently holds.
     */
    public void notifyChanged() {
        notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PagerHolder holder = createHolder(position);
        // Set before bindHolder so the binding can read getItemPosition.
        holder.position = position;
        bindHolder(holder);
        container.addView(holder.itemView);
        return holder;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(((PagerHolder) object).itemView);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((PagerHolder) object).itemView == view;
    }

    @Override
    public int getItemPosition(Object object) {
        PagerHolder holder = (PagerHolder) object;
        // POSITION_NONE makes ViewPager destroy the page and instantiate it again. Otherwise the
        // same holder is rebound and kept in place.
        if (holder.position >= getCount() || isStale(holder)) {
            return POSITION_NONE;
        }
        bindHolder(holder);
        return POSITION_UNCHANGED;
    }
}
