/*
 * Drives the sleep screen under Robolectric in two cases. In the first it is started while the
 * app-ready flag is cleared, and it must stay open, start nothing else and leave the flag set
 * again. In the second it is started when ready, its first content child is a screen-on tip text,
 * and a single down touch finishes it. Both tests share the process-wide ActivityTracker and
 * CameraPreferences singletons, so each sets the ready flag itself before building the activity.
 */
package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lb.library.ActivityTracker;
import com.prisario.camerapro.activity.SplashActivity;
import com.prisario.camerapro.activity.SleepActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.camera.CameraPreferences;
import media.hd.photo.selfie.camera.R;

/** The recording's sleep screen: opened by an intent, shows its tip, a touch closes it. */
@RunWith(RobolectricTestRunner.class)
public class SleepActivityTest {
    @Test
    public void openedBeforeStartUpFinishedItWaitsForTheCameraInsteadOfBouncing() throws Exception {
        // S12: the screen used to check the camera-init latch without waiting for it. Let App's
        // own start finish first (its camera init stores the default video sizes), then act as
        // if it had not.
        long deadline = System.currentTimeMillis() + 10_000;
        // Polls every 10 ms for up to ten seconds until video sizes for both "0" and "1" are
        // stored; if the deadline passes the test carries on and the assertions below decide.
        while ((CameraPreferences.getInstance().getVideoSize("0") == null
                || CameraPreferences.getInstance().getVideoSize("1") == null) && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        ActivityTracker.getInstance().setAppReady(false);
        // The splash screen's permission is granted, so the permission check is passed and only
        // the ready state is left to act on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(SplashActivity.getPermission());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SleepActivity.class);
        SleepActivity activity = Robolectric.buildActivity(SleepActivity.class, intent).setup().get();
        assertFalse(activity.isFinishing());
        // Not finishing and no started activity together show the screen neither closed nor
        // redirected while it waited.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(ActivityTracker.getInstance().isAppReady());
    }

    @Test
    public void showsTheTipAndClosesOnATouch() {
        ActivityTracker.getInstance().setAppReady(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SleepActivity.class);
        ActivityController<SleepActivity> controller = Robolectric.buildActivity(SleepActivity.class, intent).setup();
        SleepActivity activity = controller.get();
        assertFalse(activity.isFinishing());

        ViewGroup content = activity.findViewById(android.R.id.content);
        // The tip is taken as the first child of the content frame, so this cast breaks if the
        // screen puts another view before it.
        TextView tip = (TextView) content.getChildAt(0);
        assertEquals(activity.getString(R.string.sleep_tip_text), tip.getText().toString());
        assertTrue(tip.getKeepScreenOn());

        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, at (10, 10) with no meta state; a lone down with
        // no matching up is enough to finish the screen.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 10f, 0);
        activity.dispatchTouchEvent(down);
        assertTrue(activity.isFinishing());
    }
}
