/*
 * Owns one started HandlerThread for panorama rendering, created on demand, and hands out its
 * Looper so handlers can post work to that thread.
 */
package app.camera;

import android.os.HandlerThread;
import android.os.Looper;

public class PanoramaRenderThread {

    private static volatile PanoramaRenderThread instance;
    private static HandlerThread renderThread;

    private PanoramaRenderThread() {
        HandlerThread handlerThread = new HandlerThread("PanoramaRealtimeRenderer");
        renderThread = handlerThread;
        handlerThread.start();
    }

    /**
     * Only a true flag creates the instance. With false it returns null until an earlier call has
     * created it.
     */
    public static PanoramaRenderThread getInstance(boolean isInitateRender) {
        if (instance == null && isInitateRender) {
            synchronized (PanoramaRenderThread.class) {
                if (instance == null) {
                    instance = new PanoramaRenderThread();
                }
            }
        }
        return instance;
    }

    public Looper getLooper() {
        return renderThread.getLooper();
    }
}
