package watermark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.prisario.camera.watermark.WatermarkProgressView;
import com.prisario.camerapro.activity.CameraActivity;
import com.prisario.camerapro.activity.EditLocationActivity;
import com.prisario.camerapro.module.photo.PhotoModule;
import com.prisario.camerapro.module.video.VideoModule;
import com.prisario.photoeditor.model.download.DownloadHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.nio.file.Files;

import host.net.LoopbackServer;
import host.net.WatermarkSite;
import media.hd.photo.selfie.camera.R;
import resource.WatermarkDownloads;
import screen.Launch;
import screen.ScreenTest;
import storage.StorageHelper;

/**
 * The photo screen's watermark panel on the loopback watermark server, as a user meets it: the
 * served list's groups and items, a pack downloaded and put on the preview and the photo, "none", a
 * pack kept from an earlier run, a config for a newer app, a newer served list, and a chosen
 * location watermark following the location.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = host.media.DeviceMediaScannerShadow.class)
public class WatermarkPanelTest {
    @Rule
    public final TestRule phone = Launch.phone();
    private LoopbackServer server;

    @Before
    public void setUp() throws Exception {
        server = LoopbackServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
        app.camera.CameraPreferences.getInstance().setEditLocation(null);
    }

    private void serveTwoGroups(int minAppVersion) throws Exception {
        WatermarkSite.serve(server, "101", minAppVersion,
                new WatermarkSite.Group("Travel", "location", "11", "12", "13"),
                new WatermarkSite.Group("Food", "plain", "21"));
    }

    /** Taps the top bar's watermark button and waits for the first page to show this many items. */
    private static RecyclerView openPanel(CameraActivity activity, int items) {
        activity.findViewById(R.id.top_bar_watermark).performClick();
        ViewPager2 pager = activity.findViewById(R.id.watermark_view_pager);
        assertTrue("items shown", Launch.waitFor(() -> page(pager) != null && page(pager).getChildCount() == items));
        return page(pager);
    }

    private static int tabCount(CameraActivity activity) {
        TabLayout tabs = activity.findViewById(R.id.watermark_tab_layout);
        return tabs == null ? 0 : tabs.getTabCount();
    }

    /** How many pixels (every 8th on both axes) of this part of the photo have the colour of pack "11", 0x3050D0. */
    private static int packPixels(Bitmap photo, int left, int top, int right, int bottom) {
        int n = 0;
        for (int y = top; y < bottom; y += 8) {
            for (int x = left; x < right; x += 8) {
                int c = photo.getPixel(x, y);
                if (Math.abs((c >> 16 & 0xFF) - 0x30) < 24 && Math.abs((c >> 8 & 0xFF) - 0x50) < 24 && Math.abs((c & 0xFF) - 0xD0) < 24) {
                    n++;
                }
            }
        }
        return n;
    }

    /**
     * The panel lists the served items and fetches their thumbnails. A tap on a pack that is not
     * downloaded shows the download dialog, downloads and unzips the pack, and puts it on the
     * preview and, in the bottom-left corner, on the saved photo; "none" takes it off both.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void choosingAPackDownloadsItAndPutsItOnThePhotoThenNoneTakesItOff() throws Exception {
        serveTwoGroups(560);
        CameraActivity activity = ScreenTest.openCameraScreen();
        RecyclerView page = openPanel(activity, 3);
        assertEquals(1, server.requests(WatermarkSite.LIST));
        TabLayout tabs = activity.findViewById(R.id.watermark_tab_layout);
        assertEquals("Travel", tabs.getTabAt(0).getText().toString());
        assertEquals("Food", tabs.getTabAt(1).getText().toString());
        assertTrue("thumbnails fetched", Launch.waitFor(() -> server.requests("watermark/image_r11/thumb11") == 1
                && server.requests("watermark/image_r11/thumb13") == 1));

        View item = page.getChildAt(0);
        WatermarkProgressView badge = item.findViewById(R.id.watermark_progress);
        assertEquals("download arrow", 0, badge.getState());
        item.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View preview = activity.findViewById(R.id.water_mark_layout);
        assertTrue("on the preview", Launch.waitFor(() -> showsWatermark(preview)));
        assertEquals(1, server.requests("watermark/zip/mark11.zip"));
        assertTrue(new File(WatermarkDownloads.getUnzipDir(), "mark11/mark.png").isFile());
        assertEquals("ready", 3, badge.getState());
        TextView text = dialog.findViewById(R.id.download_text_view);
        assertEquals(activity.getString(R.string.watermark_dialog_downloaded), text.getText().toString());
        assertEquals(100, ((ProgressBar) dialog.findViewById(R.id.download_progress_bar)).getProgress());
        // A Travel watermark shows the location: its editor shows with it.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.edit_location).getVisibility());

        Bitmap stamped = shoot(activity);
        int w = stamped.getWidth();
        int h = stamped.getHeight();
        assertTrue("the pack in the bottom-left corner", packPixels(stamped, 0, h / 2, w / 2, h) > 20);
        assertEquals("nothing at the top", 0, packPixels(stamped, 0, 0, w, h / 2));

        activity.findViewById(R.id.watermark_none).performClick();
        Launch.advance(100);
        assertFalse("off the preview", preview.isShown());
        Bitmap plain = shoot(activity);
        assertEquals("off the photo", 0, packPixels(plain, 0, 0, plain.getWidth(), plain.getHeight()));
    }

    /** A pack downloaded in an earlier run shows as ready; a tap unzips and chooses it, with no download. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPackDownloadedInAnEarlierRunIsChosenWithoutADownload() throws Exception {
        serveTwoGroups(560);
        CameraActivity activity = ScreenTest.openCameraScreen();
        // The earlier run left the downloaded pack where the downloads keep it.
        File earlier = new File(DownloadHelper.getDownloadPath(server.baseUrl() + "watermark/zip/mark11.zip"));
        earlier.getParentFile().mkdirs();
        Files.write(earlier.toPath(), WatermarkSite.pack("11", 0xFF00FF00));
        RecyclerView page = openPanel(activity, 3);
        View item = page.getChildAt(0);
        assertEquals("ready", 3, ((WatermarkProgressView) item.findViewById(R.id.watermark_progress)).getState());

        item.performClick();
        View preview = activity.findViewById(R.id.water_mark_layout);
        assertTrue("on the preview", Launch.waitFor(() -> showsWatermark(preview)));
        assertNull("no download dialog", ShadowDialog.getLatestDialog());
        assertEquals(0, server.requests("watermark/zip/mark11.zip"));
    }

    @Test
    public void aConfigForANewerAppIsNotUsed() throws Exception {
        serveTwoGroups(561);
        CameraActivity activity = ScreenTest.openCameraScreen();
        activity.findViewById(R.id.top_bar_watermark).performClick();
        assertTrue(Launch.waitFor(() -> server.requests(WatermarkSite.CONFIG) == 1));
        Thread.sleep(300);
        Launch.advance(100);
        assertEquals("no groups", 0, tabCount(activity));
        assertEquals(0, server.requests(WatermarkSite.LIST));
    }

    /**
     * With the kept config due again (interval 0), the panel opened after a mode switch shows the
     * newer served list, and the update dialog tells of it.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aNewerServedListReplacesTheKeptOneAndTellsOfTheUpdate() throws Exception {
        WatermarkSite.serve(server, "101", 560, new WatermarkSite.Group("Travel", "location", "11"));
        server.put(WatermarkSite.CONFIG, WatermarkSite.config("101", 0, 560));
        CameraActivity activity = ScreenTest.openCameraScreen();
        openPanel(activity, 1);
        assertEquals(1, tabCount(activity));
        assertNull(ShadowDialog.getLatestDialog());

        WatermarkSite.serve(server, "102", 560, new WatermarkSite.Group("Travel", "location", "11"),
                new WatermarkSite.Group("Work", "plain", "31"));
        modes.Modes.pick(activity, R.id.btn_video);
        assertTrue(Launch.waitFor(() -> activity.getCurrentModule() instanceof VideoModule));
        activity.onBackPressed();
        assertTrue(Launch.waitFor(() -> activity.getCurrentModule() instanceof PhotoModule));
        activity.findViewById(R.id.top_bar_watermark).performClick();
        assertTrue("the newer list", Launch.waitFor(() -> tabCount(activity) == 2));
        assertEquals(2, server.requests(WatermarkSite.LIST));
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        TextView message = update.findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.photoeditor_update_message), message.getText().toString());
    }

    /**
     * A location watermark chosen once follows a new location fix and an edit of the location:
     * the preview and the next saved photo show the new text, as when the watermark is chosen
     * again with it.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aChosenLocationWatermarkFollowsANewFixAndAnEditedLocation() throws Exception {
        WatermarkSite.serve(server, "101", 560, new WatermarkSite.Group("Travel", "location", "11", "12"));
        // Location allowed earlier, the GPS on, and "save location" set.
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager gps = application.getSystemService(LocationManager.class);
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        app.camera.CameraPreferences.getInstance().setRecordLocation(true);
        CameraActivity activity = screen.ScreenTest.openCameraScreen();
        activity.findViewById(R.id.top_bar_watermark).performClick();
        ViewPager2 pager = activity.findViewById(R.id.watermark_view_pager);
        assertTrue(Launch.waitFor(() -> page(pager) != null && page(pager).getChildCount() == 2));
        // "12" shows the location and no time.
        page(pager).getChildAt(1).performClick();
        View preview = activity.findViewById(R.id.water_mark_layout);
        assertTrue(Launch.waitFor(() -> showsWatermark(preview)));
        Bitmap noFix = shoot(activity);

        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(48.858222);
        here.setLongitude(-2.2945);
        here.setTime(System.currentTimeMillis());
        shadowOf(gps).simulateLocation(here);
        TextView current = activity.findViewById(R.id.current_location_text_view);
        assertTrue(Launch.waitFor(() -> current.getText().toString().endsWith("48.85822, -2.29450")));
        Bitmap fix = shoot(activity);
        assertFalse("the fix's text is on the photo", fix.sameAs(noFix));

        activity.findViewById(R.id.edit_location).performClick();
        Activity editor = Launch.next(activity).get();
        assertTrue(editor instanceof EditLocationActivity);
        ((TextView) editor.findViewById(R.id.edit_location_text)).setText("Harbour Street 3");
        editor.findViewById(R.id.edit_location_save).performClick();
        Launch.advance(100);
        assertTrue(editor.isFinishing());
        assertEquals(activity.getString(R.string.current_location) + "Harbour Street 3", current.getText().toString());
        Bitmap shownEdited = drawn(preview);
        Bitmap edited = shoot(activity);
        assertFalse(edited.sameAs(fix));

        // Chosen again, the watermark takes the edited text: the same preview and photo.
        activity.findViewById(R.id.watermark_none).performClick();
        page(pager).getChildAt(1).performClick();
        assertTrue(Launch.waitFor(() -> showsWatermark(preview)));
        assertTrue("the preview shows the edited text", drawn(preview).sameAs(shownEdited));
        assertTrue("the photo carries the edited text", shoot(activity).sameAs(edited));
    }

    private static RecyclerView page(ViewPager2 pager) {
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        return pages.getChildCount() == 0 ? null : (RecyclerView) pages.getChildAt(0);
    }

    /** Whether the preview's watermark overlay shows and draws something (it stands visible and empty before). */
    private static boolean showsWatermark(View preview) {
        if (!preview.isShown() || preview.getWidth() == 0) {
            return false;
        }
        Bitmap shown = drawn(preview);
        return !shown.sameAs(Bitmap.createBitmap(shown.getWidth(), shown.getHeight(), shown.getConfig()));
    }

    private static Bitmap drawn(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Taps the panel's shutter and reads the photo it saves (the shutter takes a press only a while after the last, by the wall clock), turned
     * upright as a viewer shows it by its EXIF orientation.
     */
    private static Bitmap shoot(CameraActivity activity) throws Exception {
        Thread.sleep(1000);
        File dir = new File(StorageHelper.getSaveDirectory());
        int before = screen.ScreenTest.jpegs(dir).length;
        activity.findViewById(R.id.watermark_shoot_btn).performClick();
        assertTrue("saved", Launch.waitFor(() -> screen.ScreenTest.jpegs(dir).length == before + 1
                && ShadowMediaScannerConnection.getSavedPaths().size() == before + 1));
        File[] files = screen.ScreenTest.jpegs(dir);
        java.util.Arrays.sort(files);
        String path = files[files.length - 1].getPath();
        Bitmap stored = BitmapFactory.decodeFile(path);
        android.graphics.Matrix turn = new android.graphics.Matrix();
        turn.setRotate(new androidx.exifinterface.media.ExifInterface(path).getRotationDegrees());
        return Bitmap.createBitmap(stored, 0, 0, stored.getWidth(), stored.getHeight(), turn, false);
    }
}
