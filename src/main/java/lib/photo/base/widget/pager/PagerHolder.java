package lib.photo.base.widget.pager;

import android.view.View;

/**
 * One page of a HolderPagerAdapter: its view and the position it is bound to.
 */
public class PagerHolder {
    public final View itemView;
    int position;

    public PagerHolder(View itemView) {
        this.itemView = itemView;
    }

    public int getItemPosition() {
        return position;
    }
}
