package watermark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.material.tabs.TabLayout;
import com.prisario.camerapro.activity.CameraActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import host.net.LoopbackServer;
import host.net.WatermarkSite;
import media.hd.photo.selfie.camera.R;
import screen.Launch;

/** The watermark button of the photo screen opens the panel on the served list. */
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
}
