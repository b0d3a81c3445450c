/*
 * Drives a two-level horizontal filter picker for a camera screen: a row of filter sets and, once
 * a set is opened, a row of that set's filters, with a strength seek bar and two one-time hint
 * bubbles. setFilterRecyclerView binds all the views and adapters. It must run before the popup,
 * close, tip and update methods, which use what it assigns. The chosen filter lives in
 * mCurrentFilter and reaches subclasses through setFilter. filterSetPosition marks the set holding
 * that filter and filterSetOpenedPosition the set whose filters are listed. The constructor
 * restores both choices from the activity's filter factory and onPause writes them back.
 */
package com.prisario.camerapro.module;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.util.CollectionUtils;
import com.prisario.camerapro.App;
import com.prisario.camerapro.activity.CameraActivity;
import com.prisario.camerapro.utils.CenterLinearLayoutManager;
import com.prisario.camerapro.views.NumberSeekBar;
import com.prisario.photoeditor.model.download.DownloadProgressView;
import com.prisario.photoeditor.model.download.DownloadHelper;
import com.prisario.photoeditor.utils.AnimationUtil;
import com.lb.library.DensityUtil;
import com.lb.library.MessageToast;
import com.lb.library.NetworkUtil;
import com.lb.library.RtlUtil;
import com.lb.library.SimpleAnimatorListener;

import app.camera.CameraPreferences;

import app.filter.FilterManager;

import download.DownloadListener;

import filter.CameraFilter;

import java.util.List;
import java.util.Set;

import media.hd.photo.selfie.camera.R;

import filter.DownloadFilter;
import filterset.FilterSet;

/**
 * Subclasses apply the chosen filter in setFilter and react to the picker sliding in or out in
 * onFilterViewVisibilityChanged; the picker itself is handled here.
 */
public abstract class FilterUI extends CommonUI {

    /**
     * Lists the filters of the opened set; its adapter is refilled each time a set other than
     * index 0 is clicked.
     */
    protected RecyclerView mFilterRecyclerView;

    /**
     * Lists the filter sets; AnimationUtil.hideLayout swaps it with filterLayout when a set is
     * opened or the filter list is closed.
     */
    protected RecyclerView mFilterSetRecyclerView;

    protected View filterLayout;

    /**
     * Built on the first slide-in and reused afterwards; hideAnimator works the same way for the
     * first slide-out.
     */
    private AnimatorSet showAnimator;

    private AnimatorSet hideAnimator;

    /**
     * Two dp in pixels, set in setFilterRecyclerView and used by both item decorations and the tip
     * arrow offset.
     */
    private int space;
    private SpaceItemDecoration mFilterSetItemDecoration;
    private SpaceItemDecoration mFilterItemDecoration;
    protected View mFilterRootLayout;
    /**
     * Index of the set holding the applied filter; it gets the border and is centered when the
     * picker opens. It changes only when a filter is applied, not when a set is merely opened.
     */
    protected int filterSetPosition;
    /**
     * Index of the set whose filters are currently listed; a filter click copies it into
     * filterSetPosition.
     */
    protected int filterSetOpenedPosition;
    /**
     * Payload for partial rebinds: the adapters' payload overloads then only refresh the selection
     * border instead of rebinding the whole item.
     */
    private static final int UPDATE_BORDER = 1;
    private CenterLinearLayoutManager filterCenterLM;
    private CenterLinearLayoutManager filterSetCenterLM;
    protected FilterSetAdapter mFilterSetAdapter;
    protected FilterAdapter filterAdapter;

    protected TextView tvProgress;
    private FrameLayout filterParentView;
    /**
     * The constructor falls back to originalFilter, and the set at index 0 resets it to that same
     * object, which the reference comparisons against originalFilter depend on.
     */
    protected CameraFilter mCurrentFilter;
    protected CameraFilter originalFilter;
    protected NumberSeekBar mFilterSeekBar;
    protected TextView mStrengthTextView;
    protected View mSeekBarLayout;

    /**
     * Restores the last category and selection from the filter factory, falling back to the
     * original filter when none is selected. The picker views are not bound yet, so
     * setFilterRecyclerView must follow before anything shows them.
     */
    public FilterUI(CameraActivity cameraActivity, ViewGroup moduleRoot) {
        super(cameraActivity, moduleRoot);
        filterSetPosition = cameraActivity.getCameraFilterFactory().getFilterCategory();
        originalFilter = cameraActivity.getCameraFilterFactory().getOriginalFilter();
        CameraFilter filter = cameraActivity.getCameraFilterFactory().getSelectedFilter();
        mCurrentFilter = filter != null ? filter : originalFilter;
        mRootView.findViewById(R.id.close_filter).setOnClickListener(this);

    }

    /**
     * Returns true when the picker was open and a hide animation was started, so the caller knows
     * the request was handled; false leaves the picker untouched.
     */
    public boolean closeFilterPopup() {
        if (isFilterRecyclerViewVisible()) {
            popupFilter();
            return true;
        }
        return false;
    }

    /**
     * Removes whichever hint bubbles are present, found by the tags they were given. It also
     * cancels their pending auto-dismiss runnables so those don't run later for a view that is
     * already gone.
     */
    public void dismissTips() {

        View tipView = filterParentView.findViewWithTag(R.string.add_filter_to_favorite_tip1);
        View tipView2 = filterParentView.findViewWithTag(R.string.add_filter_to_favorite_tip2);
        if (tipView != null) {
            filterParentView.removeCallbacks(dismissTip1Callback);
            filterParentView.removeView(tipView);
        }
        if (tipView2 != null) {
            filterParentView.removeCallbacks(dismissTip2Callback);
            filterParentView.removeView(tipView2);
        }
    }

    public CameraFilter getCurrentFilter() {
        return mCurrentFilter;
    }

    /**
     * Returns the root container of both lists, not one of the RecyclerViews.
     */
    public View getFilterRecycler() {
        return mFilterRootLayout;
    }

    public View getSeekBarLayout() {
        return mSeekBarLayout;
    }

    /**
     * Only VISIBLE counts as open; the hide animation ends with GONE.
     */
    public boolean isFilterRecyclerViewVisible() {
        return mFilterRootLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * True when the second hint is still pending, the first hint's flag has already been cleared
     * and at least one favorite key exists. showTip2 clears the pending flag, so after it runs
     * this returns false.
     */
    public boolean isNeedShowTip2() {
        Set<String> set = mActivity.getCameraFilterFactory().getFavoriteKeys();

        return CameraPreferences.getInstance().needShowFavoriteTips() && !CameraPreferences.getInstance().needShowFilterAddToFavorite() && !CollectionUtils.isEmpty(set);
    }

    /**
     * If the filter list is showing, this slides back to the set list, hides the seek bar and
     * returns true; otherwise it returns false and does nothing. The second hint sits just above
     * the picker: with a screen height of 1920 px and the picker's top at 1500 px, its bottom
     * margin is 420 px.
     */
    public boolean onCloseFilter() {

        if (filterLayout.getVisibility() == View.VISIBLE) {
            AnimationUtil.hideLayout(mFilterSetRecyclerView, filterLayout);
            mSeekBarLayout.setVisibility(View.INVISIBLE);
            if (isNeedShowTip2()) {
                showTip2((int) (App.screenHeight - mFilterRootLayout.getY()));
            }
            return true;
        }
        return false;
    }

    /**
     * popupFilter calls this right after starting the animation, with the state the picker is
     * moving to, not after the animation finishes.
     */
    public abstract void onFilterViewVisibilityChanged(boolean visible);

    /**
     * Persists selection and set index back to the factory, where the constructor reads them on
     * the next creation.
     */
    public void onPause() {
        mActivity.getCameraFilterFactory().setSelectedFilter(mCurrentFilter);
        mActivity.getCameraFilterFactory().setFilterCategory(filterSetPosition);
    }

    /**
     * Toggles the picker by sliding it horizontally while fading it over 200 ms. The current
     * visibility picks the direction. Each of the two animator sets is created on first use and
     * reused on later calls.
     */
    public void popupFilter() {
        boolean isVisible = isFilterRecyclerViewVisible();
        AnimatorSet animatorSet;
        if (isVisible) {
            if (hideAnimator == null) {
                // Slides from its resting place out past the screen's right edge while alpha goes
                // from 1 to 0.
                ObjectAnimator animator = ObjectAnimator.ofFloat(mFilterRootLayout, "translationX", new float[]{0.0f, (float) App.screenWidth});
                ObjectAnimator animator2 = ObjectAnimator.ofFloat(mFilterRootLayout, "alpha", new float[]{1.0f, 0.0f});
                hideAnimator = new AnimatorSet();
                hideAnimator.setDuration(200L);
                hideAnimator.playTogether(animator, animator2);
                hideAnimator.addListener(new SimpleAnimatorListener() {

                    @Override
                    public void onAnimationCancel(Animator animator) {
                        // A cancelled hide still ends GONE, so the next toggle takes the show
                        // branch.
                        mFilterRootLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // Once the picker is gone, the filter list is swapped back to the set
                        // list, so the next slide-in starts on the sets.
                        mFilterRootLayout.setVisibility(View.GONE);
                        if (filterLayout.getVisibility() == View.VISIBLE)
                            AnimationUtil.hideLayout(mFilterSetRecyclerView, filterLayout);
                    }

                    @Override
                    public void onAnimationStart(Animator animator) {
                        super.onAnimationStart(animator);
                        // Seek bar and hint bubbles are cleared at the start so they don't stay
                        // over the screen while the picker slides away.
                        if (mSeekBarLayout.getVisibility() == View.VISIBLE) {
                            mSeekBarLayout.setVisibility(View.INVISIBLE);

                        }
                        dismissTips();

                    }
                });
            }
            animatorSet = hideAnimator;

        } else {
            if (showAnimator == null) {


                // Mirror of the hide animation: enters from the right edge while fading in.
                ObjectAnimator animator = ObjectAnimator.ofFloat(mFilterRootLayout, "translationX", new float[]{(float) App.screenWidth, 0.0f});
                ObjectAnimator animator2 = ObjectAnimator.ofFloat(mFilterRootLayout, "alpha", new float[]{0.0f, 1.0f});

                showAnimator = new AnimatorSet();
                showAnimator.setDuration(200L);
                showAnimator.playTogether(animator, animator2);


                showAnimator.addListener(new SimpleAnimatorListener() {

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mSeekBarLayout.getLayoutParams();
                        // Places the seek bar right above the picker, using the same
                        // screen-height-minus-top calculation as onCloseFilter. The position is
                        // read at animation end, once the picker has reached its final place.
                        params.bottomMargin = (int) (App.screenHeight - mFilterRootLayout.getY());
                        mSeekBarLayout.setLayoutParams(params);
                        if (isNeedShowTip2()) {
                            showTip2(params.bottomMargin);
                        }
                    }

                    @Override
                    public void onAnimationStart(Animator animator) {
                        super.onAnimationStart(animator);
                        // Made visible at the start so the slide is seen at all;
                        // isFilterRecyclerViewVisible also reads this flag.
                        mFilterRootLayout.setVisibility(View.VISIBLE);
                        // Centers the applied set unless the second hint will appear, because
                        // showTip2 centers the first set instead.
                        if (!isNeedShowTip2()) {
                            filterSetCenterLM.centerPosition(filterSetPosition);
                        }

                    }
                });
            }
            animatorSet = showAnimator;
        }
        animatorSet.start();
        // The new state is reported right away, before the animation has run.
        onFilterViewVisibilityChanged(!isVisible);
    }

    /**
     * showTip2 posts this with a 5000 ms delay; dismissTips may already have removed the view,
     * hence the null check.
     */
    private final Runnable dismissTip2Callback = new Runnable() {
        @Override
        public void run() {
            View view = filterParentView.findViewWithTag(R.string.add_filter_to_favorite_tip2);
            if (view != null) {
                filterParentView.removeView(view);
            }
        }
    };
    /**
     * Same delayed removal for the first hint, posted from FilterSetHolder.onClick.
     */
    private final Runnable dismissTip1Callback = new Runnable() {
        @Override
        public void run() {
            View view = filterParentView.findViewWithTag(R.string.add_filter_to_favorite_tip1);
            if (view != null) {
                filterParentView.removeView(view);
            }
        }
    };

    /**
     * Applies the given filter to the camera. Called during binding, on each filter selection and
     * when the set at index 0 resets to the original filter.
     */
    protected abstract void setFilter(CameraFilter filter);

    /**
     * Binds the picker to the given FrameLayout and applies the restored filter. popupFilter,
     * onCloseFilter, showTip2, updateFilterList and the adapters read the views, layout managers
     * and adapters assigned here, so this must run first.
     */
    public void setFilterRecyclerView(View view) {
        setFilter(mCurrentFilter);
        // Deferred with post; the picker's bottom margin then becomes the module name label's
        // height minus 4 dp.
        view.post(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mFilterRootLayout.getLayoutParams();
                layoutParams.bottomMargin = mActivity.getModuleNameTextViewHeight() - DensityUtil.dp2px(mActivity, 4f);
                mFilterRootLayout.setLayoutParams(layoutParams);
            }
        });
        filterParentView = (FrameLayout) view;
        tvProgress = (TextView) view.findViewById(R.id.tv_progress);
        mSeekBarLayout = view.findViewById(R.id.seekBar_layout);
        mStrengthTextView = (TextView) view.findViewById(R.id.strength_text_view);
        mFilterSeekBar = view.findViewById(R.id.filter_seek_bar);
        mFilterSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvProgress.setText(String.valueOf(progress));
                mCurrentFilter.setStrength(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mFilterSeekBar.animStart(true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mFilterSeekBar.animStart(false);
            }
        });
        // Compared by reference: when the original filter was restored, the bar keeps its initial
        // progress.
        if (mCurrentFilter != originalFilter) {
            mFilterSeekBar.setProgress(mCurrentFilter.getStrength());
        }
        mFilterRootLayout = view.findViewById(R.id.recycler_view_root);
        filterLayout = view.findViewById(R.id.filter_layout);
        mFilterSetRecyclerView = view.findViewById(R.id.filter_set_recyclerview);
        space = DensityUtil.dp2px(mActivity, 2);
        // Adds a decoration only to a list that has none yet, so rebinding the same view does not
        // stack spacing.
        if (mFilterSetRecyclerView.getItemDecorationCount() == 0) {
            mFilterSetItemDecoration = new SpaceItemDecoration();
            mFilterSetRecyclerView.addItemDecoration(mFilterSetItemDecoration);
        }

        // These layout managers can scroll a chosen set or filter to the middle through
        // centerPosition.
        filterSetCenterLM = new CenterLinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false);
        mFilterSetRecyclerView.setLayoutManager(filterSetCenterLM);
        mFilterSetAdapter = new FilterSetAdapter();
        mFilterSetRecyclerView.setAdapter(mFilterSetAdapter);
        mFilterRecyclerView = view.findViewById(R.id.filter_recyclerview);
        // Pushes the first filter in by 56 dp, the same width FilterSetHolder gives a visible set
        // item.
        int shift = DensityUtil.dp2px(mActivity, 56);
        mFilterItemDecoration = new FirstItemOffsetDecoration(shift);

        if (mFilterRecyclerView.getItemDecorationCount() == 0) {

            mFilterRecyclerView.addItemDecoration(mFilterItemDecoration);
        }
        filterCenterLM = new CenterLinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false);
        mFilterRecyclerView.setLayoutManager(filterCenterLM);
        filterAdapter = new FilterAdapter();
        mFilterRecyclerView.setAdapter(filterAdapter);


    }

    /**
     * Shows the second hint bubble with its bottom edge bottomMargin pixels above the parent's
     * bottom. It clears the pending flag first, so isNeedShowTip2 turns false. The bubble is
     * tagged so dismissTips and dismissTip2Callback can find it, and the latter removes it after
     * 5000 ms.
     */
    public void showTip2(int bottomMargin) {
        CameraPreferences.getInstance().setNeedShowFavoriteTips(false);
        View parent1 = LayoutInflater.from(mActivity).inflate(R.layout.filter_tips2_layout, null);
        parent1.setTag(R.string.add_filter_to_favorite_tip2);
        TextView tips2TextView = parent1.findViewById(R.id.tips2_text_view);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        params.bottomMargin = bottomMargin;
        Drawable dra = ContextCompat.getDrawable(mActivity, R.drawable.dialog_fillet_bg);
        // LightingColorFilter multiplies each channel by the first color and adds the second,
        // tinting the rounded background.
        LightingColorFilter colorFilter = new LightingColorFilter(0xffffc219, 1);
        dra.setColorFilter(colorFilter);
        tips2TextView.setBackground(dra);
        View triangle = parent1.findViewById(R.id.tips2_triangle_view);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) triangle.getLayoutParams();
        // The arrow's start margin is twice the item spacing plus 75.6 dp, about 79.6 dp in total.
        // The set list is then scrolled so index 0 is centered.
        layoutParams.setMarginStart(space * 2 + DensityUtil.dp2px(mActivity, 75.6f));
        triangle.setLayoutParams(layoutParams);

        filterParentView.addView(parent1, params);
        filterSetCenterLM.centerPosition(0);
        filterParentView.postDelayed(dismissTip2Callback, 5000);
    }


    /**
     * Reads the layout direction again into both decorations, reloads the set list from the
     * factory and rebinds all filter items.
     */
    public void updateFilterList() {
        if (mFilterItemDecoration != null) {
            mFilterItemDecoration.setRtl(RtlUtil.isRtl(mActivity));
        }
        if (mFilterSetItemDecoration != null) {
            mFilterSetItemDecoration.setRtl(RtlUtil.isRtl(mActivity));
        }
        mFilterSetAdapter.update();
        filterAdapter.notifyDataSetChanged();
    }

    /**
     * filters stays null, so the list is empty, until a set is opened. setFilters swaps in the
     * factory's list, which onLongClick may then shrink in place.
     */
    private class FilterAdapter extends RecyclerView.Adapter<FilterHolder> {
        private List<CameraFilter> filters;

        @Override
        public int getItemCount() {
            return filters == null ? 0 : filters.size();
        }

        @Override
        public void onBindViewHolder(@NonNull FilterHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public void onBindViewHolder(@NonNull FilterHolder holder, int position, @NonNull List<Object> payloads) {
            // An empty payload falls through to the full bind; any payload, here UPDATE_BORDER,
            // only toggles the selection frame.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.setUpBorder(position);
            }
        }

        @NonNull
        @Override
        public FilterHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new FilterHolder(LayoutInflater.from(mActivity).inflate(R.layout.camera_filter_item, parent, false));
        }

        public void setFilters(List<CameraFilter> filters) {
            this.filters = filters;
            notifyDataSetChanged();
        }
    }

    /**
     * Loads the sets and the border drawable when the adapter is created. Only the item at
     * filterSetPosition shows the drawable, so one instance serves all holders.
     */
    private class FilterSetAdapter extends RecyclerView.Adapter<FilterSetHolder> {
        private List<FilterSet> filterSets;
        private Drawable borderDrawable;

        {
            filterSets = mActivity.getCameraFilterFactory().getFilterSets();
            borderDrawable = ContextCompat.getDrawable(mActivity, R.drawable.selector_border);
        }

        @Override
        public int getItemCount() {
            return filterSets.size();
        }

        @Override
        public void onBindViewHolder(@NonNull FilterSetHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public void onBindViewHolder(@NonNull FilterSetHolder holder, int position, @NonNull List<Object> payloads) {
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.setUpBorder(position);
            }
        }

        @NonNull
        @Override
        public FilterSetHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            return new FilterSetHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_photo_edit_filter_set, parent, false));
        }

        /**
         * Reloads from the factory; the new list may differ in size, so a full data change is
         * signalled.
         */
        public void update() {
            filterSets = mActivity.getCameraFilterFactory().getFilterSets();
            notifyDataSetChanged();
        }
    }

    // Reserves extra room before the first filter item.
    private class FirstItemOffsetDecoration extends SpaceItemDecoration {
        final int size;

        FirstItemOffsetDecoration(int size) {
            this.size = size;
        }

        /**
         * Runs the base spacing, then replaces the leading edge of item 0 with size. For example,
         * with space at 6 px and size at 168 px, item 0 in left-to-right layout gets left 168 and
         * right 6. In right-to-left layout the right edge gets 168.
         */
        public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(rect, view, parent, state);
            if (parent.getChildAdapterPosition(view) == 0) {
                if (rtl) {
                    rect.right = size;
                } else {
                    rect.left = size;
                }
            }
        }
    }

    /**
     * Gives each visible item space on both sides and doubles it on the outer edge of the first
     * and last items. With space at 6 px and three items in left-to-right order, item 0 gets 12
     * left and 6 right, item 1 gets 6 and 6, and item 2 gets 6 and 12. GONE items keep the zero
     * offsets from the base call.
     */
    private class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        protected boolean rtl;

        {
            // Captures the direction when the decoration is created; updateFilterList refreshes it
            // through setRtl.
            rtl = RtlUtil.isRtl(mActivity);
        }

        public SpaceItemDecoration() {
        }

        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            if (view.getVisibility() != View.GONE) {
                outRect.left = space;
                outRect.right = space;
                int childAdapterPosition = parent.getChildAdapterPosition(view);
                int count = parent.getAdapter().getItemCount();
                // In a list with one item, that item hits both branches and gets double space on
                // both sides.
                if (childAdapterPosition == 0) {
                    if (rtl) {
                        outRect.right = outRect.right + space;
                    } else {
                        outRect.left = outRect.left + space;
                    }
                }
                if (childAdapterPosition == count - 1) {
                    if (rtl) {
                        outRect.left = outRect.left + space;
                    } else {
                        outRect.right = outRect.right + space;
                    }
                }
            }
        }

        public void setRtl(boolean rtl) {
            this.rtl = rtl;
        }
    }

    /**
     * A filter thumbnail that also tracks its filter's download. Callbacks are matched against
     * downloadUrl, the URL of the filter currently bound, so a recycled holder ignores events for
     * a filter it used to show.
     */
    private class FilterHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener, View.OnLongClickListener {
        private ImageView mFilterThumb, frame;
        private TextView mFilterName;
        private DownloadProgressView mProgressView;
        private View mFavoriteStar;
        private String downloadUrl;

        FilterHolder(View itemView) {
            super(itemView);
            mFilterThumb = itemView.findViewById(R.id.filter_thumb);
            frame = itemView.findViewById(R.id.frame);
            mFilterName = itemView.findViewById(R.id.filter_name);
            mProgressView = itemView.findViewById(R.id.download_progress);
            mFavoriteStar = itemView.findViewById(R.id.favorite_star);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        /**
         * indexOf compares with equals. When the applied filter is not in the opened list it
         * returns -1, and no item shows the frame.
         */
        private void setUpBorder(int position) {
            frame.setVisibility(filterAdapter.filters.indexOf(mCurrentFilter) == position ? View.VISIBLE : View.GONE);
        }

        public void bind(int position) {
            frame.setBackgroundColor((mFilterSetAdapter.filterSets.get(filterSetOpenedPosition)).getColor());
            setUpBorder(position);
            CameraFilter filter = filterAdapter.filters.get(position);
            // A filter without a download URL keeps state 3. That is the state onDownloadEnd sets
            // after status 0 and the one onLongClick requires.
            int state = 3;
            if (filter instanceof DownloadFilter) {
                downloadUrl = ((DownloadFilter) filter).getDownloadUrl();
                if (downloadUrl != null) {
                    state = DownloadHelper.getDownloadState(downloadUrl);
                    if (downloadUrl != null) {
                        // Registers this holder for callbacks on the URL so the progress view
                        // follows a running download.
                        DownloadHelper.addListener(downloadUrl, this);
                    }
                }
            } else {
                downloadUrl = null;
            }
            mProgressView.setState(state);

            int res = filter.getThumbRes();
            mFilterThumb.setImageResource(res);
            FilterManager filterManager = mActivity.getCameraFilterFactory();
            // Looks up the name resource by thumbnail resource; 0 means none. The label then
            // becomes the set name plus a two-digit one-based index, so position 4 in a set whose
            // getName() returns Warm reads Warm-05.
            int nameResId = filterManager.getFilterNameRes(res);
            if (nameResId == 0) {
                mFilterName.setText((mFilterSetAdapter.filterSets.get(filterSetOpenedPosition)).getName() + "-" + String.format("%02d", (position + 1)));
            } else {
                mFilterName.setText(nameResId);
            }
            mFavoriteStar.setVisibility(filterManager.containsFavorite(filter.getKey()) ? View.VISIBLE : View.GONE);

        }

        /**
         * Tapping the applied filter does nothing. A download filter in state 1 or 2 ignores the
         * tap, and in state 0 it starts the download after a network check instead of being
         * applied. Any other filter becomes the applied one.
         */
        @Override
        public void onClick(View view) {
            CameraFilter filter = filterAdapter.filters.get(getAdapterPosition());
            if (mCurrentFilter.equals(filter)) {
                return;
            } else {
                if (filter instanceof DownloadFilter) {
                    String url = ((DownloadFilter) filter).getDownloadUrl();
                    if (url != null) {
                        int state = DownloadHelper.getDownloadState(url);
                        if (state == 2 || state == 1) {
                            return;
                        }
                        if (state == 0) {
                            if (!NetworkUtil.isNetworkAvailable(mActivity)) {
                                MessageToast.show(mActivity, R.string.p_network_request_exception);
                                return;
                            }
                            // The holder shows state 1 at once; onDownloadStart and
                            // onDownloadProgress later switch it to 2.
                            mProgressView.setState(1);
                            DownloadHelper.download(url, this);
                            return;
                        }
                    }
                }
                // The old frame is refreshed before mCurrentFilter changes, because its index is
                // looked up from that field.
                filterAdapter.notifyItemChanged(filterAdapter.filters.indexOf(mCurrentFilter), UPDATE_BORDER);
                mCurrentFilter = filter;
                mSeekBarLayout.setVisibility(View.VISIBLE);
                // If the value changes, the seek bar listener writes it back into the new filter
                // and updates the label before setFilter applies it.
                mFilterSeekBar.setProgress(mCurrentFilter.getStrength());
                setFilter(mCurrentFilter);
                filterAdapter.notifyItemChanged(getAdapterPosition(), UPDATE_BORDER);
                // Applying a filter from a set other than the bordered one moves the border: the
                // old index is refreshed first, and the new one after filterSetPosition changes.
                if (filterSetPosition != filterSetOpenedPosition) {
                    int lastPosition = filterSetPosition;
                    filterSetPosition = filterSetOpenedPosition;
                    mFilterSetAdapter.notifyItemChanged(lastPosition, UPDATE_BORDER);
                    mFilterSetAdapter.notifyItemChanged(filterSetPosition, UPDATE_BORDER);
                }

            }
        }

        /**
         * Ignores other URLs. Status 2 resets to state 0 and shows an error; status 0 moves to
         * state 3, and any other status goes back to 0.
         */
        @Override
        public void onDownloadEnd(String url, int status) {
            if (downloadUrl != null && downloadUrl.equals(url)) {
                if (status == 2) {
                    mProgressView.setState(0);
                    DownloadHelper.showDownloadError(mActivity);
                } else {
                    mProgressView.setState(status == 0 ? 3 : 0);
                }
            }
        }

        @Override
        public void onDownloadProgress(String url, long finished, long totalBytes) {
            if (downloadUrl != null && downloadUrl.equals(url)) {
                mProgressView.setState(2);
                // Fraction of bytes received, so 512 of 2048 gives 0.25. With totalBytes 0, float
                // division yields NaN or Infinity rather than throwing.
                mProgressView.setProgress((float) finished / totalBytes);
            }
        }

        @Override
        public void onDownloadStart(String url) {
            if (downloadUrl != null && downloadUrl.equals(url)) {
                mProgressView.setState(2);
                mProgressView.setProgress(0.0f);
            }
        }

        /**
         * Toggles the filter's favorite status, only for items in state 3. getVisibility() != 0 is
         * true when the star is not VISIBLE, so a hidden star adds the favorite and a shown one
         * removes it. Returning true consumes the press.
         */
        @Override
        public boolean onLongClick(View v) {
            if (mProgressView.getState() != 3) {
                return false;
            }
            CameraFilter filter = (CameraFilter) filterAdapter.filters.get(getAdapterPosition());
            mActivity.getCameraFilterFactory().updateFavorite(filter.getKey(), mFavoriteStar.getVisibility() != 0);
            // In the set at index 1, whose visibility follows the favorite keys, the pressed item
            // is removed from the shown list in place.
            if (filterSetOpenedPosition == 1) {
                if (getAdapterPosition() == 0) {
                    itemView.setAlpha(0.0f);
                }
                // If the applied filter leaves this list, the border moves to the set the factory
                // reports for it.
                if (filter.equals(mCurrentFilter)) {
                    int lastPosition = filterSetPosition;
                    filterSetPosition = mActivity.getCameraFilterFactory().getCategoryOfFilter(mCurrentFilter);
                    mFilterSetAdapter.notifyItemChanged(lastPosition, UPDATE_BORDER);
                    mFilterSetAdapter.notifyItemChanged(filterSetPosition, UPDATE_BORDER);
                }
                filterAdapter.filters.remove(getAdapterPosition());
                filterAdapter.notifyItemRemoved(getAdapterPosition());
                // An emptied list sends the picker back to the set row.
                if (filterAdapter.filters.size() == 0) {
                    onCloseFilter();
                }
            } else {
                filterAdapter.notifyItemChanged(getAdapterPosition());
            }
            // Rebinds every set so index 1 shows or hides with the new favorite count.
            mFilterSetAdapter.notifyDataSetChanged();
            return true;
        }
    }

    private class FilterSetHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView mFilterSetThumb;
        private TextView mFilterSetName;

        public FilterSetHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            mFilterSetThumb = itemView.findViewById(R.id.filter_set_thumb);
            mFilterSetName = itemView.findViewById(R.id.filter_set_name);
        }

        public void bind(int position) {

            FilterSet filterSet = mFilterSetAdapter.filterSets.get(position);
            mFilterSetThumb.setImageResource(filterSet.getThumbRes());
            mFilterSetName.setText(filterSet.getNameRes());
            mFilterSetName.setBackgroundColor(filterSet.getColor());
            setUpBorder(position);
            // The favorites set is only shown when it has entries
            boolean visible = true;
            if (position == 1) {
                Set<String> favoriteKeys = mActivity.getCameraFilterFactory().getFavoriteKeys();
                visible = favoriteKeys != null && favoriteKeys.size() > 0;
            }
            setVisibility(visible);

        }

        /**
         * Index 0 applies the original filter directly without opening a list and hides the seek
         * bar; tapping it while it already has the border does nothing. Any other index opens that
         * set's filters and may show the first hint.
         */
        @Override
        public void onClick(View view) {
            if (getAdapterPosition() == 0) {
                if (filterSetPosition == 0) {
                    return;
                } else {
                    mCurrentFilter = originalFilter;
                    mSeekBarLayout.setVisibility(View.INVISIBLE);
                    mFilterSeekBar.setProgress(mCurrentFilter.getStrength());
                    setFilter(originalFilter);


                    // Clears the old border before filterSetPosition changes, then draws the new
                    // one.
                    mFilterSetAdapter.notifyItemChanged(filterSetPosition, UPDATE_BORDER);
                    filterSetPosition = 0;
                    mFilterSetAdapter.notifyItemChanged(0, UPDATE_BORDER);
                }
            } else {
                // Opening a set shows the bar only when a filter other than the original is
                // applied.
                if (mCurrentFilter != originalFilter) {
                    mSeekBarLayout.setVisibility(View.VISIBLE);
                }
                filterAdapter.setFilters(mActivity.getCameraFilterFactory().getFilterList(getAdapterPosition()));

                filterSetOpenedPosition = getAdapterPosition();

                AnimationUtil.hideLayout(mFilterSetRecyclerView, filterLayout);
                // Captured before posting. A filter not in this set gives -1, and Math.max then
                // centers the first item. Centering is posted so it runs after the new data has
                // been handed to the list.
                int filterIndex = filterAdapter.filters.indexOf(mCurrentFilter);
                mFilterRecyclerView.post(
                        new Runnable() {
                            @Override
                            public void run() {
                                filterCenterLM.centerPosition(Math.max(filterIndex, 0));
                            }
                        }
                );
                // The first hint is shown once, because its flag is cleared before the bubble is
                // built. It sits 12 dp above the picker's top, inset 12 dp from both sides. It is
                // removed after 5000 ms unless dismissTips removes it first.
                if (CameraPreferences.getInstance().needShowFilterAddToFavorite()) {
                    CameraPreferences.getInstance().setNeedShowFilterAddToFavorite(false);
                    TextView parent1 = new TextView(mActivity);

                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                    int margin = DensityUtil.dp2px(mActivity, 12f);
                    params.bottomMargin = (int) (App.screenHeight - mFilterRootLayout.getY()) + margin;
                    params.rightMargin = margin;
                    params.leftMargin = margin;
                    parent1.setPadding(margin * 2, margin, margin * 2, margin);

                    parent1.setText(R.string.add_filter_to_favorite_tip1);
                    Drawable dra = ContextCompat.getDrawable(mActivity, R.drawable.dialog_fillet_bg);
                    LightingColorFilter colorFilter = new LightingColorFilter(0xffffc219, 1);
                    dra.setColorFilter(colorFilter);
                    parent1.setBackground(dra);
                    parent1.setTextSize(12f);
                    parent1.setGravity(Gravity.CENTER);
                    parent1.setTextColor(Color.WHITE);
                    parent1.setTag(R.string.add_filter_to_favorite_tip1);
                    parent1.setShadowLayer(1, 1, 1, 0x4d000000);
                    filterParentView.addView(parent1, params);
                    filterParentView.postDelayed(dismissTip1Callback, 5000);

                }
            }

        }

        /**
         * Casts the item root to FrameLayout to set the border as its foreground; only the item at
         * filterSetPosition gets it.
         */
        public void setUpBorder(int position) {

            ((FrameLayout) FilterSetHolder.this.itemView).setForeground(filterSetPosition == position ? mFilterSetAdapter.borderDrawable : null);

        }

        /**
         * A hidden item gets zero width besides GONE, and SpaceItemDecoration skips GONE views, so
         * it takes no room. A visible item is 56 dp wide.
         */
        public void setVisibility(boolean visible) {
            ViewGroup.MarginLayoutParams margin = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (visible) {
                margin.width = DensityUtil.dp2px(mActivity, 56);
                itemView.setVisibility(View.VISIBLE);

            } else {
                itemView.setVisibility(View.GONE);
                margin.width = 0;
            }
            itemView.setLayoutParams(margin);

        }
    }
}
