package watermark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.lb.library.ApplicationHolder;
import com.prisario.camera.watermark.WaterMarkLayout;
import com.prisario.camera.watermark.Watermark;
import com.prisario.camera.watermark.WatermarkHelper;
import com.prisario.camera.watermark.WatermarkProgressView;
import com.prisario.camerapro.activity.EditLocationActivity;
import com.prisario.camerapro.control.WatermarkControl;
import com.prisario.photoeditor.model.download.DownloadHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import host.net.LoopbackServer;
import host.net.WatermarkSite;
import media.hd.photo.selfie.camera.R;
import resource.WatermarkDownloads;

/** The watermark panel against the loopback watermark server, in a plain activity. */
@RunWith(RobolectricTestRunner.class)
public class WatermarkPanelTest {
    private LoopbackServer server;
    private AppCompatActivity activity;
    private WatermarkControl control;
    private final List<Watermark> selected = new ArrayList<>();
    private int selections;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationHolder.getInstance().setApplication(app);
        DownloadHelper.init(app);
        server = LoopbackServer.start();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        ViewStub stub = new ViewStub(activity, R.layout.watermark_item_layout);
        stub.setId(R.id.watermark_layout_stub);
        root.addView(stub);
        activity.setContentView(root);
        control = new WatermarkControl(root, activity, new WatermarkControl.OnWatermarkListener() {
            @Override
            public void onWatermarkSelected(Watermark watermark) {
                selections++;
                selected.add(watermark);
            }

            @Override
            public void onShoot() {
            }

            @Override
            public void onVisibilityChanged(boolean visible) {
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private TabLayout tabs() {
        return activity.findViewById(R.id.watermark_tab_layout);
    }

    private RecyclerView page() {
        ViewPager2 pager = activity.findViewById(R.id.watermark_view_pager);
        return (RecyclerView) ((RecyclerView) pager.getChildAt(0)).getChildAt(0);
    }

    private void serveTwoGroups(int minAppVersion) throws Exception {
        WatermarkSite.serve(server, "101", minAppVersion,
                new WatermarkSite.Group("Travel", "location", "11", "12", "13"),
                new WatermarkSite.Group("Food", "plain", "21"));
    }

    private void openPanel() throws InterruptedException {
        control.pop();
        await(() -> tabs().getTabCount() > 0);
    }

    @Test
    public void panelShowsTheServedGroupsAndItems() throws Exception {
        serveTwoGroups(560);
        openPanel();
        assertEquals(2, tabs().getTabCount());
        assertEquals("Travel", tabs().getTabAt(0).getText().toString());
        assertEquals("Food", tabs().getTabAt(1).getText().toString());
        await(() -> page() != null && page().getChildCount() == 3);
        assertEquals(1, server.requests(WatermarkSite.LIST));
        await(() -> server.requests("watermark/image_r11/thumb13") == 1);
    }

    @Test
    public void choosingAPackDownloadsUnzipsAndSelectsItThenNoneTakesItOff() throws Exception {
        serveTwoGroups(560);
        openPanel();
        await(() -> page() != null && page().getChildCount() == 3);
        View item = page().getChildAt(1);
        WatermarkProgressView progress = item.findViewById(R.id.watermark_progress);
        assertEquals(0, progress.getState());
        item.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        await(() -> !selected.isEmpty());
        Watermark chosen = selected.get(0);
        assertEquals("12", chosen.getId());
        assertTrue(chosen.needsLocation());
        assertEquals(3, progress.getState());
        assertEquals(1, server.requests("watermark/zip/mark12.zip"));
        assertTrue(new File(WatermarkDownloads.getUnzipDir(), "mark12/mark.png").isFile());
        TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.download_text_view);
        assertEquals(activity.getString(R.string.watermark_dialog_downloaded), text.getText().toString());
        android.widget.ProgressBar bar = ShadowDialog.getLatestDialog().findViewById(R.id.download_progress_bar);
        assertEquals(100, bar.getProgress());

        activity.findViewById(R.id.watermark_none).performClick();
        assertEquals(2, selected.size());
        assertNull(selected.get(1));
    }

    @Test
    public void aPackDownloadedInAnEarlierRunIsSelected() throws Exception {
        serveTwoGroups(560);
        openPanel();
        await(() -> page() != null && page().getChildCount() == 3);
        String base = server.baseUrl() + "watermark/zip/";
        File earlier = new File(DownloadHelper.getDownloadPath(base + "mark11.zip"));
        earlier.getParentFile().mkdirs();
        Files.write(earlier.toPath(), WatermarkSite.pack("11", 0xFF00FF00));
        page().getAdapter().notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();

        page().getChildAt(0).performClick();
        await(() -> !selected.isEmpty());
        assertEquals("11", selected.get(0).getId());
        assertEquals(0, server.requests("watermark/zip/mark11.zip"));
    }

    @Test
    public void aConfigForANewerAppIsNotUsed() throws Exception {
        serveTwoGroups(561);
        control.pop();
        await(() -> server.requests(WatermarkSite.CONFIG) == 1);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, tabs().getTabCount());
        assertEquals(0, server.requests(WatermarkSite.LIST));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theChosenWatermarkIsDrawnOntoThePhoto() throws Exception {
        serveTwoGroups(560);
        openPanel();
        await(() -> page() != null && page().getChildCount() == 3);
        page().getChildAt(0).performClick();
        await(() -> !selected.isEmpty());

        WaterMarkLayout layout = new WaterMarkLayout(activity);
        layout.setLayoutParams(new FrameLayout.LayoutParams(0, 0));
        layout.setLayoutParams(120, 160);
        WatermarkHelper.apply(selected.get(0), layout);
        Bitmap overlay = layout.getBitmap();
        assertNotNull(overlay);

        Bitmap photo = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFFFFFFFF);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 95, jpeg);
        String path = app.camera.PhotoSaver.saveJpeg(jpeg.toByteArray(), null, 0, false, null, 120, 160, 0L, overlay, null);
        assertNotNull(path);
        byte[] savedBytes = Files.readAllBytes(new File(path).toPath());
        Bitmap saved = BitmapFactory.decodeByteArray(savedBytes, 0, savedBytes.length);
        int corner = saved.getPixel(20, 140);
        // The pack of "11" is a solid 0x3050D0 picture, drawn in the bottom-left corner.
        assertTrue(Integer.toHexString(corner), Math.abs((corner >> 16 & 0xFF) - 0x30) < 24 && Math.abs((corner & 0xFF) - 0xD0) < 24);
        assertEquals(0xFFFFFFFF & 0xF0F0F0, saved.getPixel(100, 20) & 0xF0F0F0);

        WatermarkHelper.apply(null, layout);
        assertNull(layout.getBitmap());
        assertEquals(View.INVISIBLE, layout.getVisibility());
    }

    @Test
    public void editingTheLocationShowsTheEditedTextInThePanel() throws Exception {
        serveTwoGroups(560);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        android.location.LocationManager lm = activity.getSystemService(android.location.LocationManager.class);
        shadowOf(lm).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        openPanel();
        await(() -> page() != null && page().getChildCount() == 3);
        page().getChildAt(0).performClick();
        await(() -> !selected.isEmpty());
        View edit = activity.findViewById(R.id.edit_location);
        assertEquals(View.VISIBLE, edit.getVisibility());

        edit.performClick();
        android.content.Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditLocationActivity.class.getName(), started.getComponent().getClassName());
        EditLocationActivity editor = Robolectric.buildActivity(EditLocationActivity.class, started).setup().get();
        ((TextView) editor.findViewById(R.id.edit_location_text)).setText("Harbour Street 3");
        editor.findViewById(R.id.edit_location_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editor.isFinishing());
        TextView current = activity.findViewById(R.id.current_location_text_view);
        assertEquals(activity.getString(R.string.current_location) + "Harbour Street 3", current.getText().toString());
    }

    @Test
    public void aNewerServedListReplacesTheKeptOneAndTellsOfTheUpdate() throws Exception {
        WatermarkSite.serve(server, "101", 560, new WatermarkSite.Group("Travel", "location", "11"));
        server.put(WatermarkSite.CONFIG, WatermarkSite.config("101", 0, 560));
        openPanel();
        assertEquals(1, tabs().getTabCount());
        assertNull(ShadowDialog.getLatestDialog());

        WatermarkSite.serve(server, "102", 560, new WatermarkSite.Group("Travel", "location", "11"),
                new WatermarkSite.Group("Work", "plain", "31"));
        WatermarkConfigHelper.loadWatermarks(activity, result -> loaded = result);
        await(() -> loaded != null);
        assertTrue(loaded.hasUpdate());
        assertEquals(2, loaded.getData().size());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, server.requests(WatermarkSite.LIST));
    }

    private remote.LoadResult<java.util.List<com.prisario.camera.watermark.WatermarkGroup>> loaded;
}
