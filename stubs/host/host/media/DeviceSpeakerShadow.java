// Host stand-in (test class path only) for the phone's speaker behind android.media.SoundPool:
// Robolectric's shadow records each pool's plays; this one also lets a test ask, across the
// pools the app made, which raw sounds were played. Register it with
// @Config(shadows = DeviceSpeakerShadow.class).
package host.media;

import android.content.Context;
import android.media.SoundPool;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowSoundPool;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@Implements(SoundPool.class)
public class DeviceSpeakerShadow extends ShadowSoundPool {
    private static final List<DeviceSpeakerShadow> pools = new CopyOnWriteArrayList<>();

    @Implementation
    @Override
    protected int load(Context context, int resId, int priority) {
        if (!pools.contains(this)) {
            pools.add(this);
        }
        return super.load(context, resId, priority);
    }

    /** Plays come on the app's threads; the record of them is read on the test's. */
    @Implementation(maxSdk = 33)
    @Override
    protected int _play(int soundId, float left, float right, int priority, int loop, float rate) {
        synchronized (pools) {
            return super._play(soundId, left, right, priority, loop, rate);
        }
    }

    /** How many times the speaker played this raw resource. */
    public static int playCount(int resId) {
        int count = 0;
        synchronized (pools) {
            for (DeviceSpeakerShadow pool : pools) {
                count += pool.getResourcePlaybacks(resId).size();
            }
        }
        return count;
    }

    @Resetter
    public static void reset() {
        pools.clear();
    }
}
