/*
 * Initializes the application process. On the main thread it registers activity tracking, a
 * visibility listener, preferences, a locale provider and the screen size. A BackgroundExecutor
 * task sets up libraries, theme colors, gallery settings, storage and the photo editor. The photo
 * editor's init callback marks the app ready through ActivityTracker and then starts the camera
 * and a media refresh, so readiness may come after onCreate returns. The editor reads photos and
 * albums from the gallery repository through the MediaProvider given here.
 */
package com.prisario.camerapro;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Process;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.multidex.MultiDexApplication;

import theme.ThemeVariant;
import themes.NightThemeColors;

import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.util.GalleryConfig;
import com.prisario.gallery.util.ScreenUtil;
import com.prisario.gallery.util.GalleryPreference;
import com.prisario.photoeditor.entity.Album;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.PhotoEditor;
import com.lb.library.AndroidUtil;
import com.lb.library.ActivityTracker;
import com.lb.library.CollectionUtil;
import com.lb.library.LibraryInitializer;
import com.lb.library.DensityUtil;

import preload.Preloader;

import app.camera.CameraPreferences;
import app.camera.ActivityUiHelper;
import app.camera.AppHelper;
import app.camera.BackgroundExecutor;

import java.util.List;
import java.util.concurrent.TimeUnit;

import media.hd.photo.selfie.camera.R;

import theme.ThemeManager;

import gallerydata.MediaRefresher;

import storage.StorageHelper;

import cameraPackage.CameraManager;

import locale.LocaleUtil;

public class App extends MultiDexApplication {
    /**
     * Last visibility value reported by ActivityTracker; it starts at 0, and the listener reacts
     * only to changes from 1 to 0 and from 0 to 1.
     */
    private int visibleState;
    /**
     * SystemClock.elapsedRealtime of the last change from 1 to 0. It is 0 until then, so the first
     * change to 1 measures from boot and refreshes once the device has been up more than five
     * minutes.
     */
    private long stopTime;
    /**
     * Forces the next change from 0 to 1 to refresh whatever the elapsed time; it is cleared after
     * that one refresh.
     */
    private boolean skipNextCheck;
    /**
     * Real display size in pixels, set at the end of onCreate. On Chrome OS the width is later
     * replaced by the configuration width, converted from dp to pixels, once the app becomes
     * ready.
     */
    public static int screenWidth;
    public static int screenHeight;

    // Kills the process when resources are unavailable
    private void checkResources() {
        if (getResources() == null) {
            Process.killProcess(Process.myPid());
        }
    }

    /**
     * Copies saved gallery preferences into the static GalleryConfig fields. Sort type and order
     * are stored as strings and parsed, so a non-numeric value throws NumberFormatException inside
     * the background task.
     */
    private void loadGallerySettings() {
        GalleryConfig.viewMode = GalleryPreference.getInstance().getViewMode();
        GalleryConfig.groupMode = GalleryPreference.getInstance().getGroupMode();
        GalleryConfig.sortType = Integer.parseInt(GalleryPreference.getInstance().getSortType());
        GalleryConfig.sortOrder = Integer.parseInt(GalleryPreference.getInstance().getSortOrder());
        GalleryConfig.filterMode = GalleryPreference.getInstance().getFilterMode();
        GalleryConfig.thumbnailSize = GalleryPreference.getInstance().getThumbnailSize();
        GalleryConfig.displayStyle = GalleryPreference.getInstance().getDisplayStyle();
        GalleryConfig.slideInterval = GalleryPreference.getInstance().getSlideInterval();
        // A saved column count of 0 means unset, so the device default is used with a cap of 5: a
        // default of 7 gives 5, and a default of 3 gives 3.
        GalleryConfig.columnCount = GalleryPreference.getInstance().getColumnCount() != 0 ? GalleryPreference.getInstance().getColumnCount() : Math.min(GalleryPreference.getInstance().getDefaultColumnCount(), 5);
        GalleryConfig.albumSortType = GalleryPreference.getInstance().getAlbumSortType();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LocaleUtil.onConfigurationChanged(this, newConfig);
    }

    public void onCreate() {
        super.onCreate();
        checkResources();
        ActivityTracker.getInstance().init(this);
        Preloader.preload();
        // Everything this task sets, such as the theme, gallery config and Chrome OS flag, may not
        // be in place when the first activity starts. BaseActivity checks ActivityTracker
        // readiness for that case.
        BackgroundExecutor.execute(new Runnable() {
            public void run() {
                LibraryInitializer.getInstance().init(App.this, false);
                // Detected through a package manager feature and read later, when the screen width
                // is adjusted.
                ActivityUiHelper.isChromeOs = App.this.getPackageManager().hasSystemFeature("org.chromium.arc.device_management");
                AndroidUtil.checkSignature(App.this, -95045526);
                ThemeManager.getInstance().setTheme(new NightThemeColors(), true);
                // The current theme is cast to ThemeVariant so its colors can be copied into
                // StyleConfig together with the status bar height.
                ThemeVariant currentTheme = (ThemeVariant) ThemeManager.getInstance().getTheme();
                style.StyleConfig.getInstance().setStatusBarHeight(ScreenUtil.getStatusBarHeight(App.this)).setPrimaryColor(currentTheme.getPrimaryColor()).setBackgroundColor(currentTheme.getBackgroundColor()).setTextColor(currentTheme.getTextColor()).setSecondaryColor(currentTheme.getSecondaryTextColor());
                App.this.loadGallerySettings();
                components.ComponentInitializer.init(App.this);
                StorageHelper.init(App.this);
                // Readiness is set in this callback, before the camera init and
                // AppHelper.onAppReady. BaseActivity.onCreate follows the same order when it has
                // to finish initialization itself.
                PhotoEditor.init(App.this, new com.prisario.photoeditor.manager.InitCallback() {
                    public void onInitialized() {
                        ActivityTracker.getInstance().setAppReady(true);
                        if (ActivityUiHelper.isChromeOs) {
                            App.screenWidth = DensityUtil.dp2px(App.this, App.this.getResources().getConfiguration().screenWidthDp);
                        }
                        CameraManager.getInstance().init(App.this);
                        AppHelper.onAppReady(App.this);
                        MediaRefresher.getInstance().refresh();
                    }
                }, new com.prisario.photoeditor.manager.MediaProvider() {
                    public List<Photo> getAllPhotos() {
                        // Converts every image in the repository to the editor's Photo type on
                        // each call.
                        return CollectionUtil.map(gallerydata.MediaRepository.getInstance().getAllImages(), converter.MediaConverter::toPhoto);
                    }

                    public List<Album> getAlbums() {
                        List<GroupEntity> albumList = converter.MediaConverter.queryGroups(App.this);
                        // Builds a group titled all_photos, loads it with the current media filter
                        // and places it first, so albums A and B come back as All photos, A, B.
                        GroupEntity groupEntity = new GroupEntity(14, App.this.getString(R.string.all_photos));
                        gallerydata.MediaRepository.getInstance().loadGroup(groupEntity, GalleryConfig.mediaFilter);
                        List<Album> result = CollectionUtil.map(albumList, converter.MediaConverter::toAlbum);
                        result.add(0, converter.MediaConverter.toAlbum(groupEntity));
                        return result;
                    }

                    public void onPhotoChanged(Photo photo) {
                        MediaRefresher.getInstance().onMediaChanged();
                    }

                    public List<Photo> getAlbumPhotos(Album album) {
                        // Maps the Album back to a GroupEntity and queries its images with the
                        // current media filter.
                        return CollectionUtil.map(converter.MediaConverter.queryImages(converter.MediaConverter.toGroupEntity(album), GalleryConfig.mediaFilter), converter.MediaConverter::toPhoto);
                    }
                });
                com.prisario.update.UpdateManager.getInstance().init(560, "https://updates.example/camera/app_update.xml");
            }
        });
        ActivityTracker.getInstance().addListener(new ActivityTracker.ActivityVisibleListener() {
            public void onActivityVisibleChanged(int visible) {
                // Because the time is recorded only on a change from 1 to 0 and checked only on a
                // change from 0 to 1, repeated reports of the same value do nothing.
                if (App.this.visibleState == 1 && visible == 0) {
                    App.this.stopTime = SystemClock.elapsedRealtime();
                } else if (App.this.visibleState == 0 && visible == 1) {
                    // Refresh media when returning to the foreground after more than five minutes
                    long diff = SystemClock.elapsedRealtime() - App.this.stopTime;
                    // Example: hidden at 100000 ms and shown again at 460000 ms gives a difference
                    // of 360000 ms, which is above the 300000 ms limit, so media is refreshed.
                    if (App.this.skipNextCheck || diff > TimeUnit.MINUTES.toMillis(5)) {
                        App.this.skipNextCheck = false;
                        MediaRefresher.getInstance().refresh();
                    }
                }

                if (App.this.visibleState != visible) {
                    App.this.visibleState = visible;
                }
            }
        });
        // Preferences are loaded before the locale provider is installed, because its isEnabled
        // reads them.
        CameraPreferences.getInstance().load();
        LocaleUtil.setSettingProvider(new LocaleUtil.SettingProvider() {
            public boolean isEnabled() {
                return CameraPreferences.getInstance().isCustomLocaleEnabled();
            }
        });
        AppHelper.init(this);
        // getRealSize gives the full display size; if any step throws, display metrics are used
        // instead.
        try {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Point size = new Point();
            wm.getDefaultDisplay().getRealSize(size);
            screenWidth = size.x;
            screenHeight = size.y;
        } catch (Exception e) {
            Resources resources = getResources();
            // Resource metrics are preferred; only when getResources is null is a new
            // DisplayMetrics filled from the default display.
            DisplayMetrics dm = resources != null ? resources.getDisplayMetrics() : new DisplayMetrics();
            if (resources == null) {
                ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
            }
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
        }

    }
}
