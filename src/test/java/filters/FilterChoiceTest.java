package filters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.camerapro.activity.CameraActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import filter.CameraFilter;
import media.hd.photo.selfie.camera.R;
import screen.Launch;
import storage.StorageHelper;

/**
 * FilterUI on the photo screen: tapping a set opens its filters, the filter a user taps is the one
 * the capture takes, a filtered capture is saved, and back goes to the sets again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = host.media.DeviceMediaScannerShadow.class)
public class FilterChoiceTest {
    @Rule
    public final TestRule phone = Launch.phone();

    @Test
    public void popularShowsItsFiltersAndEachTappedFilterIsShotAndSaved() throws Exception {
        CameraActivity activity = screen.ScreenTest.openCameraScreen();
        File dir = new File(StorageHelper.getSaveDirectory());
        CameraFilter before = activity.getCurrentModule().getFilter();
        activity.findViewById(R.id.filter_btn).performClick();
        View popular = shown(activity.findViewById(R.id.filter_set_recyclerview), activity.getString(R.string.filter_set_popular));
        popular.performClick();
        ViewGroup filters = activity.findViewById(R.id.filter_recyclerview);
        assertTrue("the filter row shows", Launch.waitFor(() -> filters.isShown() && filters.getChildCount() > 3));
        for (int i = 1; i <= 2; i++) {
            View item = filters.getChildAt(i + 1);
            assertTrue(item.isShown() && item.getWidth() > 0);
            item.performClick();
            CameraFilter chosen = activity.getCurrentModule().getFilter();
            assertNotEquals(before, chosen);
            ImageView thumb = item.findViewById(R.id.filter_thumb);
            assertEquals(shadowOf(thumb.getDrawable()).getCreatedFromResId(), chosen.getThumbRes());
            before = chosen;
            activity.findViewById(R.id.shutter_btn).performClick();
            int saved = i;
            assertTrue("photo " + i + " saved", Launch.waitFor(() -> screen.ScreenTest.jpegs(dir).length == saved));
            // The shutter takes the next press half a second after the last (wall clock).
            Thread.sleep(600);
        }
        // Back closes the filter row onto the sets.
        activity.onBackPressed();
        assertTrue(Launch.waitFor(() -> !filters.isShown() && popular.isShown()));
    }

    /** The item of this list that shows the given name (its filter_set_name text). */
    private static View shown(ViewGroup list, String name) {
        assertTrue(Launch.waitFor(() -> list.isShown() && list.getChildCount() > 2));
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            TextView text = item.findViewById(R.id.filter_set_name);
            if (item.isShown() && item.getWidth() > 0 && name.contentEquals(text.getText())) {
                return item;
            }
        }
        throw new AssertionError("no set named " + name + " shows");
    }
}
