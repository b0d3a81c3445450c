package screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.prisario.camerapro.activity.CameraActivity;
import com.prisario.camerapro.activity.SplashActivity;
import com.prisario.camerapro.module.photo.PhotoModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ScreenTest {

    @Test
    public void splashAsksPermissionsThenOpensPhotoMode() throws Exception {
        ActivityController<? extends Activity> splash = Launch.launcher();
        assertTrue(splash.get() instanceof SplashActivity);
        assertNotNull(shadowOf(splash.get()).getLastRequestedPermission());
        Launch.grantRequested(splash.get());
        final Activity s = splash.get();
        boolean ok = Launch.waitFor(() -> shadowOf(s).peekNextStartedActivity() != null);
        if (!ok) {
            for (String f : new String[]{"isCameraInit", "isStartedActivity"}) {
                java.lang.reflect.Field fl = SplashActivity.class.getDeclaredField(f);
                fl.setAccessible(true);
                System.out.println("DBG " + f + "=" + fl.get(s));
            }
            System.out.println("DBG finishing=" + s.isFinishing() + " req=" + java.util.Arrays.toString(shadowOf(s).getLastRequestedPermission().requestedPermissions));
            System.out.println("DBG appStarted=" + shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        }
        assertTrue(ok);
        ActivityController<? extends Activity> camera = Launch.next(s);
        assertTrue(camera.get() instanceof CameraActivity);
        CameraActivity activity = (CameraActivity) camera.get();
        assertTrue(activity.getCurrentModule() instanceof PhotoModule);
    }
}
