package filters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.camerapro.activity.CameraActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import filter.CameraFilter;
import media.hd.photo.selfie.camera.R;
import screen.Launch;

/** FilterUI on the photo screen: the filter a user taps is the one the capture takes. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = host.media.DeviceMediaScannerShadow.class)
public class FilterChoiceTest {
    @Rule
    public final TestRule phone = Launch.phone();

    @Test
    public void tappedFilterIsTheOneTheCaptureUses() throws Exception {
        CameraActivity activity = screen.ScreenTest.openCameraScreen();
        CameraFilter before = activity.getCurrentModule().getFilter();
        activity.findViewById(R.id.filter_btn).performClick();
        // The panel opens on the filter sets; the popular set (2) opens its filters.
        holder(activity.findViewById(R.id.filter_set_recyclerview), 2).itemView.performClick();
        Launch.advance(1000);
        RecyclerView.ViewHolder holder = holder(activity.findViewById(R.id.filter_recyclerview), 2);
        holder.itemView.performClick();
        CameraFilter chosen = activity.getCurrentModule().getFilter();
        assertNotEquals(before, chosen);
        ImageView thumb = holder.itemView.findViewById(R.id.filter_thumb);
        assertEquals(shadowOf(thumb.getDrawable()).getCreatedFromResId(), chosen.getThumbRes());
    }

    private static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        assertTrue(Launch.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position));
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 200);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertTrue(holder != null);
        return holder;
    }
}
