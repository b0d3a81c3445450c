package watermark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.prisario.camerapro.activity.CameraActivity;
import com.prisario.camerapro.activity.EditLocationActivity;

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
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;

import host.net.LoopbackServer;
import host.net.WatermarkSite;
import media.hd.photo.selfie.camera.R;
import screen.Launch;
import storage.StorageHelper;

/** The photo screen's watermark panel on the served list, and the chosen watermark on the photo. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = host.media.DeviceMediaScannerShadow.class)
public class PhotoScreenWatermarkTest {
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

    @Test
    public void watermarkButtonShowsTheServedGroups() throws Exception {
        WatermarkSite.serve(server, "101", 560,
                new WatermarkSite.Group("Travel", "location", "11", "12"),
                new WatermarkSite.Group("Food", "plain", "21"));
        CameraActivity activity = screen.ScreenTest.openCameraScreen();
        activity.findViewById(R.id.top_bar_watermark).performClick();
        assertTrue(Launch.waitFor(() -> {
            TabLayout tabs = activity.findViewById(R.id.watermark_tab_layout);
            return tabs != null && tabs.getTabCount() == 2;
        }));
        TabLayout tabs = activity.findViewById(R.id.watermark_tab_layout);
        assertEquals("Travel", tabs.getTabAt(0).getText().toString());
        assertEquals("Food", tabs.getTabAt(1).getText().toString());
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
        assertTrue(Launch.waitFor(preview::isShown));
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
        assertTrue(Launch.waitFor(preview::isShown));
        assertTrue("the preview shows the edited text", drawn(preview).sameAs(shownEdited));
        assertTrue("the photo carries the edited text", shoot(activity).sameAs(edited));
    }

    static RecyclerView page(ViewPager2 pager) {
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        return pages.getChildCount() == 0 ? null : (RecyclerView) pages.getChildAt(0);
    }

    private static Bitmap drawn(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Taps the panel's shutter and reads the photo it saves (files are named by the second), turned
     * upright as a viewer shows it by its EXIF orientation.
     */
    static Bitmap shoot(CameraActivity activity) throws Exception {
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
