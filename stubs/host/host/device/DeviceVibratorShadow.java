// Stand-in under Robolectric for the phone's vibration motor: the haptic feedback views play
// through the system vibrator (which Robolectric's vibrator does not keep) is recorded.
package host.device;

import android.os.SystemVibrator;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowSystemVibrator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The vibrator plays each view's haptic feedback: the ones played are kept, in order. */
@Implements(value = SystemVibrator.class, isInAndroidSdk = false)
public class DeviceVibratorShadow extends ShadowSystemVibrator {

    /** The feedback constants (HapticFeedbackConstants) played. */
    public static final List<Integer> played = Collections.synchronizedList(new ArrayList<Integer>());

    @Implementation
    protected void performHapticFeedback(int constant, boolean always, String reason, boolean fromIme) {
        played.add(constant);
    }

    @Resetter
    public static void reset() {
        ShadowSystemVibrator.reset();
        played.clear();
    }
}
