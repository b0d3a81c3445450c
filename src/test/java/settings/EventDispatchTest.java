/*
 * Verifies that MainThreadDispatcher delivers a media change raised on a worker thread only when
 * the main looper runs, only on that looper, and only once after a double register. A direct
 * runOnMainThread call delivers at once, and unregistering stops delivery.
 */
package settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.dispatch.MainThreadDispatcher;
import bus.Subscribe;
import event.AlbumChangedEvent;
import event.MediaChangedEvent;
import observer.MediaObserver;

/** The camera screen's media events reach @Subscribe receivers on the main thread, once each. */
@RunWith(RobolectricTestRunner.class)
public class EventDispatchTest {
    /**
     * Each handler appends a marker, so the list shows order and count of deliveries; the media
     * entry also records whether it ran on the main looper.
     */
    static class Receiver {
        final List<String> got = new ArrayList<>();

        @Subscribe
        public void onDataChanged(MediaChangedEvent event) {
            got.add("media:" + (Looper.myLooper() == Looper.getMainLooper()));
        }

        @Subscribe
        public void onDataChanged(AlbumChangedEvent event) {
            got.add("album");
        }
    }

    private final Receiver receiver = new Receiver();

    @After
    public void tearDown() {
        MainThreadDispatcher.getInstance().unregister(receiver);
    }

    @Test
    public void mediaChangeFromAWorkerIsDeliveredOnTheMainThreadOnce() throws Exception {
        MainThreadDispatcher.getInstance().register(receiver);
        // CameraActivity registered with two buses before; a second register must not double up.
        MainThreadDispatcher.getInstance().register(receiver);
        Thread worker = new Thread(() -> MediaObserver.getInstance().refresh());
        worker.start();
        worker.join();
        // The worker has finished, yet nothing arrived: delivery waits in the paused main looper's
        // queue until idle runs it.
        assertEquals(0, receiver.got.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("media:true"), receiver.got);

        // Called from the test thread, which is Robolectric's main thread, and handled before the
        // next line without idling.
        MainThreadDispatcher.getInstance().runOnMainThread(new AlbumChangedEvent());
        assertEquals(List.of("media:true", "album"), receiver.got);

        MainThreadDispatcher.getInstance().unregister(receiver);
        MediaObserver.getInstance().refresh();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, receiver.got.size());
    }
}
