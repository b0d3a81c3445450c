/*
 * Runs the camera screen's watermark picker: a panel that is inflated lazily from a stub, with a
 * tab strip and a pager of pages, and each page is a four-column grid of watermark thumbnails.
 * pop() builds the panel on its first call and toggles it on later calls; it then asks
 * WatermarkConfigHelper for the groups, and the result fills the pager. Tapping a thumbnail starts
 * a download, unzips an archive that is already downloaded, or selects the watermark. Downloads
 * report through WatermarkHolder, and unzips report through unziped(); both move selectWatermark,
 * currentSelectWatermarkPager and downloadWatermark, which all the inner classes share. Border and
 * decoration refreshes travel as UPDATE_BORDER payloads from the page adapter down to the inner
 * grid adapters.
 */
package com.prisario.camerapro.control;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.prisario.camera.watermark.Watermark;
import com.prisario.camera.watermark.WatermarkGroup;
import com.prisario.camera.watermark.WatermarkProgressView;
import com.prisario.camera.watermark.WatermarkUnzipper;
import com.prisario.camerapro.activity.CameraActivity;
import com.prisario.camerapro.activity.EditLocationActivity;
import com.prisario.camerapro.dialog.WaterMarkDownloadDialog;
import com.prisario.camerapro.views.WatermarkItemDecoration;
import com.prisario.camerapro.views.WatermarkItemLayout;
import app.camera.DialogFactory;
import com.lb.library.LogUtil;
import com.lb.library.DensityUtil;
import com.lb.library.FileUtil;
import com.lb.library.MessageToast;
import com.lb.library.NetworkUtil;
import com.lb.library.dialog.CommenMaterialDialog;
import com.lb.library.permission.PermissionRequest;
import com.lb.library.permission.PermissionUtil;

import app.camera.CameraPreferences;
import app.camera.LocationPermissionHelper;

import app.dispatch.MainThreadDispatcher;

import event.LocationChangedEvent;

import remote.LoadCallback;
import remote.LoadResult;

import download.DownloadListener;

import bus.Subscribe;

import java.util.List;

import media.hd.photo.selfie.camera.R;

import ui.TabLayoutHelper;

import watermark.WatermarkConfigHelper;

import resource.WatermarkDownloads;

/**
 * Handles clicks on the panel's own buttons, watches pager page changes to show or hide the
 * location row, and receives unzip completions; the camera screen is told about selections through
 * OnWatermarkListener.
 */
public class WatermarkControl extends ViewPager2.OnPageChangeCallback implements View.OnClickListener,
        WatermarkUnzipper.UnzipListener {

    /**
     * Payload used for partial rebinds; a non-empty payload makes the adapters redraw only borders
     * and decorations instead of rebuilding a page.
     */
    private static final int UPDATE_BORDER = 1;
    private final CameraActivity mActivity;
    private final OnWatermarkListener onWatermarkListener;
    /**
     * Inflated at most once, in pop(); every view field below stays null until then.
     */
    private final ViewStub watermarkLayoutStub;
    private WatermarkItemLayout watermarkItemView;
    private TextView currentLocationTextView;
    private View locationEditLayout;
    private TabLayout tabLayout;
    private ViewPager2 watermarkViewPager;
    private WatermarkPagerAdapter watermarkPagerAdapter;
    TabLayoutMediator tabLayoutMediator;
    /**
     * Bottom navigation bar height in pixels; it stays 0 when it cannot be measured, and the
     * layout code then falls back to fixed offsets.
     */
    private int navigationHeight = 0;
    /**
     * Currently applied watermark; null means the "none" choice.
     */
    private Watermark selectWatermark;
    /**
     * Watermark waiting for an unzip; unziped() only selects a result whose path matches this one.
     */
    private Watermark downloadWatermark;
    /**
     * Pager index of the page that holds selectWatermark; -1 means no page holds a selection.
     */
    private int currentSelectWatermarkPager = -1;


    /**
     * Receives the watermark groups; only a status of 1 fills the pager, and any other result
     * leaves it with zero pages.
     */
    private final LoadCallback<List<WatermarkGroup>> mOnConfigResultListener = new LoadCallback<List<WatermarkGroup>>() {

        @Override
        public void onResult(LoadResult<List<WatermarkGroup>> result) {
            if (result.getStatus() == 1) {
                watermarkPagerAdapter.setPages(result.getData());
            }
        }
    };

    public WatermarkControl(View parentView, CameraActivity cameraActivity, OnWatermarkListener l) {
        watermarkLayoutStub = parentView.findViewById(R.id.watermark_layout_stub);
        mActivity = cameraActivity;
        onWatermarkListener = l;
    }

    /**
     * Detaches the previous mediator first, so calling this again (as updateTitle does) rebuilds
     * the tabs instead of attaching a second mediator to the same views.
     */
    public void bindTabLayoutAndViewPager2(TabLayout tabLayout, ViewPager2 viewPager2) {
        if (tabLayoutMediator != null) {
            tabLayoutMediator.detach();
        }
        // Tab texts are read from the adapter when the mediator populates tabs, so the adapter
        // must be set on the pager before this is called.
        tabLayoutMediator = new TabLayoutMediator(
                tabLayout, viewPager2, (tab, position) -> tab.setText(watermarkPagerAdapter.getPageTitle(position)));
        tabLayoutMediator.attach();
    }

    /**
     * Lets the caller consume a back action: a visible panel is toggled to INVISIBLE by pop() and
     * true is returned, otherwise nothing happens.
     */
    public boolean hidden() {
        if (watermarkItemView != null && watermarkItemView.getVisibility() == View.VISIBLE) {
            pop();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // "None" clears the selection; refreshSelection redraws the page that held the old
        // selection and hides the location row.
        if (id == R.id.watermark_none) {
            selectWatermark = null;
            watermarkPagerAdapter.refreshSelection(currentSelectWatermarkPager);
            onWatermarkListener.onWatermarkSelected(selectWatermark);
        } else if (id == R.id.watermark_shoot_btn) {
            onWatermarkListener.onShoot();
        } else if (id == R.id.edit_location) {
            if (LocationPermissionHelper.getInstance().hasPermission(mActivity)) {
                if (LocationPermissionHelper.getInstance().isLocationServiceEnabled()) {
                    Intent intent = new Intent(mActivity, EditLocationActivity.class);
                    mActivity.startActivity(intent);
                } else {
                    // Some devices have no activity for the settings action; the exception is
                    // caught so the tap does nothing instead of crashing.
                    try {
                        Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        mActivity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                CommenMaterialDialog.Params builder = DialogFactory.createDialogBuilder(mActivity);
                builder.message = mActivity.getString(R.string.m_permissions_location_ask);
                PermissionUtil.request(new PermissionRequest.Builder(
                        mActivity, 3,
                        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                        .setDialog(builder).build());
            }
        }
    }

    /**
     * Also called directly with null from pop() and updateTitle(); the event argument is never
     * read.
     */
    @Subscribe
    public void onDataChanged(LocationChangedEvent event) {
        // A chosen watermark that shows the location is put on again, with the new text.
        if (selectWatermark != null && selectWatermark.needsLocation()) {
            // Re-sending the same watermark lets the listener redraw it with the new location.
            onWatermarkListener.onWatermarkSelected(selectWatermark);
        }
        if (currentLocationTextView != null) {
            // A location typed by the user takes precedence; the detected location text is used
            // only when no edited one is stored.
            String location = CameraPreferences.getInstance().getEditLocation();
            // 当前定位
            if (TextUtils.isEmpty(location)) {
                location = LocationPermissionHelper.getInstance().getLocationText();
                // With no location at all, only the label is shown, without a suffix.
                if (location == null) {
                    currentLocationTextView.setText(mActivity.getString(R.string.current_location));
                    return;
                }
                currentLocationTextView.setText(mActivity.getString(R.string.current_location) + location);
            } else {
                currentLocationTextView.setText(mActivity.getString(R.string.current_location) + location);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The location row belongs to the selected watermark, so it shows only while that
        // watermark's page is in view and the watermark needs a location; on any other page it is
        // hidden.
        locationEditLayout.setVisibility(position == currentSelectWatermarkPager
                && selectWatermark != null
                && selectWatermark.needsLocation() ? View.VISIBLE : View.INVISIBLE);
    }

    public void pop() {
        // The first call builds everything; later calls skip straight to refreshing the location
        // text and toggling visibility.
        if (watermarkItemView == null) {
            // Registration lets the @Subscribe method receive location events; it is undone when
            // the panel detaches.
            MainThreadDispatcher.getInstance().register(this);
            watermarkItemView = (WatermarkItemLayout) watermarkLayoutStub.inflate();
            watermarkItemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {

                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // On detach, the pending config request, the page callback and the event
                    // registration are all released, so no callback reaches a panel that is gone.
                    WatermarkConfigHelper.cancelRequest(mActivity);
                    watermarkItemView.removeOnAttachStateChangeListener(this);
                    watermarkViewPager.unregisterOnPageChangeCallback(WatermarkControl.this);
                    // Unregistering can throw; the exception is caught so detaching still
                    // completes.
                    try {
                        MainThreadDispatcher.getInstance().unregister(WatermarkControl.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            int height;
            // From API 23 the bar height comes from the decor view's root insets, which are null
            // before the window is attached; older versions read the platform's
            // navigation_bar_height dimension instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                WindowInsets insets = mActivity.getWindow().getDecorView().getRootWindowInsets();
                if (insets != null) {
                    height = WindowInsetsCompat.toWindowInsetsCompat(insets).getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
                    if (height > 0) {
                        navigationHeight = height;
                    }
                }
            } else {
                int resourceId = mActivity.getResources().getIdentifier("navigation_bar_height",
                        "dimen", "android");
                height = mActivity.getResources().getDimensionPixelSize(resourceId);
                if (height > 0) {
                    navigationHeight = height;
                }
            }
            locationEditLayout = watermarkItemView.findViewById(R.id.edit_location);
            locationEditLayout.setOnClickListener(this);
            View shootButton = watermarkItemView.findViewById(R.id.watermark_shoot_btn);
            shootButton.setOnClickListener(this);
            // Lifts the shoot button above the navigation bar by 110% of its height; for example,
            // a 48 px bar gives a margin of (int)(52.8) = 52 px.
            if (navigationHeight > 0) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) shootButton.getLayoutParams();
                layoutParams.bottomMargin = (int) (navigationHeight * 1.1f);
                shootButton.setLayoutParams(layoutParams);
            }
            tabLayout = watermarkItemView.findViewById(R.id.watermark_tab_layout);
            watermarkViewPager = watermarkItemView.findViewById(R.id.watermark_view_pager);

            watermarkPagerAdapter = new WatermarkPagerAdapter();
            watermarkViewPager.setAdapter(watermarkPagerAdapter);
            // Registering this object as the page callback drives onPageSelected.
            watermarkViewPager.registerOnPageChangeCallback(this);
            // Loading is asynchronous; the pager shows zero pages until mOnConfigResultListener
            // hands over the groups.
            WatermarkConfigHelper.loadWatermarks(mActivity, mOnConfigResultListener);
            // The panel height is the camera button area's height plus a fixed offset; getHeight()
            // is 0 if that layout has not been measured yet.
            int cameraBtnLayoutHeight = mActivity.getCameraBtnLayout().getHeight();
            ViewGroup.LayoutParams layoutParams = watermarkItemView.getLayoutParams();
            layoutParams.height = cameraBtnLayoutHeight + mActivity.getResources().getDimensionPixelSize(R.dimen.watermark_offset_y);
            watermarkItemView.setLayoutParams(layoutParams);
            watermarkItemView.findViewById(R.id.watermark_none).setOnClickListener(this);
            // Visibility changes of the panel are forwarded so the camera screen can react to the
            // picker opening or closing.
            watermarkItemView.setVisibilityChangedListener(new WatermarkItemLayout.VisibilityChangedListener() {
                @Override
                public void onVisibilityChanged(boolean visible) {
                    onWatermarkListener.onVisibilityChanged(visible);
                }
            });
            bindTabLayoutAndViewPager2(tabLayout, watermarkViewPager);
            currentLocationTextView = watermarkItemView.findViewById(R.id.current_location_text_view);
        }
        // Refreshes the location label on every open, since the location may have changed while
        // the panel was hidden.
        onDataChanged(null);
        // Toggles visibility: a visible panel becomes INVISIBLE, and any other state becomes
        // VISIBLE.
        watermarkItemView.setVisibility(watermarkItemView.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * index is the page that held the selection before the tap; it reaches unzipAsync through
     * onClick, or through savePageIndex and getPageIndex after a download.
     */
    @Override
    public void unziped(String filePath, int index) {
        // Unzips of other watermarks are ignored, so only the watermark last tapped is selected.
        if (downloadWatermark != null && filePath.equals(WatermarkDownloads.getDownloadPath(downloadWatermark))) {
            selectWatermark = downloadWatermark;
            currentSelectWatermarkPager = selectWatermark.getPageIndex();
            onWatermarkListener.onWatermarkSelected(downloadWatermark);
            // When the new page differs from the old one, this extra call redraws the new page;
            // refreshSelection(index) then redraws the old page and the new one again.
            if (currentSelectWatermarkPager != index) {
                watermarkPagerAdapter.refreshSelection(currentSelectWatermarkPager);
            }
            watermarkPagerAdapter.refreshSelection(index);
        }
    }

    /**
     * Does nothing until pop() has built the panel. Otherwise it redraws the pages, rebuilds the
     * tab titles and drops the selection, telling the listener null.
     */
    public void updateTitle() {
        if (tabLayout != null) {
            watermarkPagerAdapter.notifyDataSetChanged();
            bindTabLayoutAndViewPager2(tabLayout, watermarkViewPager);
            selectWatermark = null;
            locationEditLayout.setVisibility(View.INVISIBLE);
            onWatermarkListener.onWatermarkSelected(null);
            onDataChanged(null);
        }
    }

    /**
     * Outer pager adapter: one page per WatermarkGroup, each page a grid with its own
     * WatermarkListAdapter.
     */
    private class WatermarkPagerAdapter extends RecyclerView.Adapter<WatermarkPageHolder> {

        private List<WatermarkGroup> pages;

        @NonNull
        @Override
        public WatermarkPageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new WatermarkPageHolder(LayoutInflater.from(mActivity).inflate(R.layout.watermark_pager, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull WatermarkPageHolder holder, int position) {
            holder.bindPage(pages.get(position), position);
        }

        @Override
        public void onBindViewHolder(@NonNull WatermarkPageHolder holder, int position, @NonNull List<Object> payloads) {
            // With no payload, the call falls back to a full bind through bindPage; a payload only
            // refreshes borders and the decoration offset.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.bind(position);
            }
        }

        @Override
        public int getItemCount() {
            return pages == null ? 0 : pages.size();
        }

        /**
         * Also refreshes the tab strip, so the tabs follow the new page count.
         */
        public void setPages(List<WatermarkGroup> pages) {
            this.pages = pages;
            notifyDataSetChanged();
            TabLayoutHelper.update(tabLayout);
        }

        /**
         * The five built-in group names get localized titles; any other name is shown as it is.
         * Only called for positions below the page count, so pages is set.
         */
        public CharSequence getPageTitle(int position) {
            String pageTitle = pages.get(position).getName();
            if ("Travel".equals(pageTitle)) {
                return mActivity.getResources().getString(R.string.watermark_travel);
            } else if ("Food".equals(pageTitle)) {
                return mActivity.getResources().getString(R.string.watermark_food);
            } else if ("Daily".equals(pageTitle)) {
                return mActivity.getResources().getString(R.string.watermark_daily);
            } else if ("Date".equals(pageTitle)) {
                return mActivity.getResources().getString(R.string.watermark_date);
            } else if ("Work".equals(pageTitle)) {
                return mActivity.getResources().getString(R.string.watermark_work);
            } else {
                return pageTitle;
            }

        }

        /**
         * previousPage is the page that held the previous selection and the field the page holding
         * the new one. Both get an UPDATE_BORDER payload, once when they are equal.
         */
        public void refreshSelection(int previousPage) {
            // 先刷新旧的
            if (previousPage >= 0 && previousPage != WatermarkControl.this.currentSelectWatermarkPager) {
                // Example: the selection moves from page 0 to page 2, so page 0 is redrawn here
                // and page 2 at the end; if both are 2, page 2 is redrawn only once.
                watermarkPagerAdapter.notifyItemChanged(previousPage, UPDATE_BORDER);
            }
            // 如果选中的水印需要地理位置，另外一个页面也需要调整RecyclerView和当前显示位置
            boolean needsLocation = selectWatermark != null && selectWatermark.needsLocation();
            // The location row follows the new selection only while its page is the one in view;
            // on any other page it stays hidden until onPageSelected shows it.
            if (WatermarkControl.this.currentSelectWatermarkPager == WatermarkControl.this.watermarkViewPager.getCurrentItem()) {
                WatermarkControl.this.locationEditLayout.setVisibility(needsLocation ? View.VISIBLE : View.INVISIBLE);
            } else {
                WatermarkControl.this.locationEditLayout.setVisibility(View.INVISIBLE);
            }
            if (WatermarkControl.this.currentSelectWatermarkPager >= 0) {
                WatermarkControl.this.watermarkPagerAdapter.notifyItemChanged(WatermarkControl.this.currentSelectWatermarkPager, UPDATE_BORDER);
            }
        }
    }

    /**
     * The page's item view is itself the RecyclerView, as inflated from watermark_pager.
     */
    class WatermarkPageHolder extends RecyclerView.ViewHolder {

        private RecyclerView recyclerView;


        public WatermarkPageHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView;
            // Four columns, scrolling vertically.
            recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 4, RecyclerView.VERTICAL, false));
        }

        /**
         * A fresh list adapter is created on each full bind, so recycled pages never keep the
         * previous group's items.
         */
        public void bindPage(WatermarkGroup page, int position) {
            WatermarkListAdapter listAdapter = new WatermarkListAdapter(page);
            recyclerView.setAdapter(listAdapter);
            // Without an item animator, the payload redraws from bind() change borders without a
            // change animation.
            recyclerView.setItemAnimator(null);
            updateItemDecoration(position);
        }

        /**
         * The extra 48 dp offset goes only to the page that holds a selected watermark needing a
         * location, the same case in which the location row is visible.
         */
        public void updateItemDecoration(int position) {
            int pageOffset = 0;
            if (selectWatermark != null && selectWatermark.needsLocation() && currentSelectWatermarkPager == position) {
                pageOffset = DensityUtil.dp2px(mActivity, 48.0f);
            }
            // Only one decoration is ever added; later calls change the offset of the one at index
            // 0 instead of stacking new ones.
            if (recyclerView.getItemDecorationCount() > 0) {
                WatermarkItemDecoration decoration = (WatermarkItemDecoration) recyclerView.getItemDecorationAt(0);
                decoration.setOffset(pageOffset);
            } else {
                // The base inset is the bar height plus 64 dp, or a flat 72 dp when no bar height
                // is known; for example, a 48 px bar at density 2 gives 48 + 128 = 176 px.
                if (navigationHeight > 0) {
                    recyclerView.addItemDecoration(new WatermarkItemDecoration(navigationHeight + DensityUtil.dp2px(mActivity, 64.0f), pageOffset));
                } else {
                    recyclerView.addItemDecoration(new WatermarkItemDecoration(DensityUtil.dp2px(mActivity, 72.0f), pageOffset));
                }
            }
        }

        /**
         * Sends payload 1 to every item in the grid, so each WatermarkHolder re-runs setUpBorder,
         * then updates the page offset.
         */
        public void bind(int position) {
            RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
            if (adapter != null) {
                adapter.notifyItemRangeChanged(0, adapter.getItemCount(), 1);
                updateItemDecoration(position);
            }

        }
    }

    /**
     * Inner grid adapter over one group's watermarks; a null list counts as empty.
     */
    private class WatermarkListAdapter extends RecyclerView.Adapter<WatermarkHolder> {

        private final List<Watermark> watermarks;


        public WatermarkListAdapter(WatermarkGroup page) {
            this.watermarks = page.getWatermarks();
        }

        @NonNull
        @Override
        public WatermarkHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new WatermarkHolder(LayoutInflater.from(mActivity).inflate(R.layout.water_mark_item_view, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull WatermarkHolder holder, int position) {
            holder.bindView(watermarks.get(position));
        }

        @Override
        public void onBindViewHolder(@NonNull WatermarkHolder holder, int position, @NonNull List<Object> payloads) {
            // A non-empty payload only redraws the selection border and does not reload the
            // thumbnail.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.setUpBorder();
            }
        }

        @Override
        public int getItemCount() {
            return watermarks == null ? 0 : watermarks.size();
        }
    }

    /**
     * One grid cell: it loads the thumbnail, reflects the download state of its watermark, and
     * handles taps and download callbacks for it.
     */
    private class WatermarkHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {

        private final WatermarkProgressView mDownloadProgressView;
        private final AppCompatImageView thumbView;
        private Watermark watermark;

        public WatermarkHolder(@NonNull View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.image_view);
            mDownloadProgressView = itemView.findViewById(R.id.watermark_progress);
            itemView.setOnClickListener(this);
        }

        /**
         * Glide is given the application context, so the load is tied to the application and not
         * to the activity's lifecycle.
         */
        public void bindView(Watermark watermark) {
            this.watermark = watermark;
            RequestBuilder<Drawable> requestBuilder = Glide.with(mActivity.getApplicationContext()).load(watermark.getThumbUrl())
                    .placeholder(R.drawable.watermark_default_icon);
            requestBuilder.into(thumbView);
            int state = WatermarkDownloads.getDownloadState(watermark.getKey(), "watermark");
            // The listener is registered by key; since holders are recycled, the callbacks below
            // check the key themselves.
            WatermarkDownloads.registerListener(watermark.getKey(), "watermark", this);
            mDownloadProgressView.setState(state);
            setUpBorder();
        }

        /**
         * States 1 and 2 are ignored. State 0 starts a download, and any other state unzips the
         * pack or selects it straight away.
         */
        @Override
        public void onClick(View v) {
            String key = watermark.getKey();
            int state = WatermarkDownloads.getDownloadState(key, "watermark");
            if (state == 2 || state == 1) {
                return;
            }
            int position = watermarkViewPager.getCurrentItem();
            // The page that held the selection before this tap; it later tells refreshSelection
            // which page to redraw.
            int preSelectPage = currentSelectWatermarkPager;
            if (state == 0) {
                // No download is started while offline; a toast is shown instead.
                if (!NetworkUtil.isNetworkAvailable(mActivity)) {
                    MessageToast.show(mActivity, R.string.p_network_request_exception);
                    return;
                }
                watermark.setPageIndex(position);
                downloadWatermark = watermark;
                dialogStickerDownload = new WaterMarkDownloadDialog(mActivity, watermark);
                // Stores the old selection page under this key, so onDownloadEnd can pass it on to
                // unziped as index.
                WatermarkDownloads.savePageIndex(key, preSelectPage);
                // The progress view is set to 1 at once, which also makes further taps on this
                // cell return early.
                mDownloadProgressView.setState(1);
                WatermarkDownloads.download(key, "watermark", this);
            } else {
                String unzipPath = WatermarkDownloads.getUnzipDir();
                // If the unzipped folder (mark<id>, as the pack names it) already exists, the
                // watermark is selected at once. Otherwise selection waits for unziped, which
                // acts when the path matches downloadWatermark: so this one becomes it, also
                // when it was downloaded in an earlier run.
                watermark.setPageIndex(position);
                if (!FileUtil.exists(unzipPath + "/" + watermark.getFolderName())) {
                    downloadWatermark = watermark;
                    WatermarkUnzipper.unzipAsync(WatermarkDownloads.getDownloadPath(watermark), unzipPath,
                            WatermarkControl.this, preSelectPage);
                } else {
                    selectWatermark = watermark;
                    currentSelectWatermarkPager = position;
                    onWatermarkListener.onWatermarkSelected(watermark);
                    watermarkPagerAdapter.refreshSelection(preSelectPage);
                }
                // Debug builds show the watermark id as a toast.
                if (LogUtil.DEBUG) {
                    MessageToast.showText(mActivity, String.format("%s", watermark.getId()));
                }
            }
        }

        /**
         * Created for each download started in this cell and fed the download events; it stays
         * null until a download is started here.
         */
        private WaterMarkDownloadDialog dialogStickerDownload;

        @Override
        public void onDownloadEnd(String filePath, int result) {
            // The path is matched by its suffix against this holder's key, so events for other
            // watermarks are skipped.
            if (filePath != null && watermark != null && filePath.endsWith(watermark.getKey())) {
                // A result of 0 resets nothing: it marks the cell with state 3 and starts the
                // unzip. Any other result puts the cell back to state 0, so it can be tapped
                // again.
                if (result != 0) {
                    mDownloadProgressView.setState(0);
                } else {
                    mDownloadProgressView.setState(3);
                    String downloadFilePath = WatermarkDownloads.getDownloadPath(watermark);
                    // Uses the page saved when the download began, not the page in view now.
                    int pageIndex = WatermarkDownloads.getPageIndex(watermark.getKey());
                    WatermarkUnzipper.unzipAsync(downloadFilePath, WatermarkDownloads.getUnzipDir(), WatermarkControl.this, pageIndex);
                }
                if (dialogStickerDownload != null)
                    dialogStickerDownload.onDownloadEnd(result);
            }
        }

        @Override
        public void onDownloadProgress(String filePath, long current, long total) {
            if (filePath != null && watermark != null && filePath.endsWith(watermark.getKey())) {
                mDownloadProgressView.setState(2);
                // Progress is a fraction of the total; for example, 512 of 2048 bytes gives 0.25.
                float progress = (current + 0f) / total;
                mDownloadProgressView.setProgress(progress);

                if (dialogStickerDownload != null)
                    dialogStickerDownload.onDownloadProgress(progress);
            }
        }

        @Override
        public void onDownloadStart(String filePath) {
            if (filePath != null && watermark != null && filePath.endsWith(watermark.getKey())) {
                mDownloadProgressView.setState(2);
                mDownloadProgressView.setProgress(0f);

                if (dialogStickerDownload != null)
                    dialogStickerDownload.onDownloadStart();
            }
        }

        /**
         * Compares by identity, so only the exact Watermark object held in selectWatermark gets
         * the border.
         */
        public void setUpBorder() {
            if (watermark == selectWatermark) {
                ((FrameLayout) itemView).setForeground(androidx.core.content.ContextCompat.getDrawable(mActivity, R.drawable.watermark_selector_border));
            } else {
                ((FrameLayout) itemView).setForeground(null);
            }
        }
    }

    /**
     * Implemented by the camera screen. onWatermarkSelected receives null when the selection is
     * cleared, and onVisibilityChanged reports each change of the panel's visibility.
     */
    public interface OnWatermarkListener {

        void onWatermarkSelected(Watermark watermark);

        void onShoot();

        void onVisibilityChanged(boolean visible);
    }

}
