package screen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.util.function.BooleanSupplier;

/**
 * Starts the app as Android does under Robolectric: the launcher activity from the manifest, the
 * runtime permissions granted as a user taps "allow", and each activity the app starts brought up
 * in turn. Background work runs on real threads, so waits poll the main looper.
 */
public final class Launch {

    private Launch() {
    }

    /** Runs the main looper until the condition holds (or about 10 s pass). */
    public static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // The app's clock moves with the wait, so delayed posts run too.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    /** Lets posted and delayed main-thread work run for this long of the app's clock. */
    public static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /** The launcher activity of the manifest, created, started and resumed. */
    public static ActivityController<? extends Activity> launcher() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The phone has a back and a front camera (the device stand-in plays them).
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, true);
        // Its storage is mounted with 16 GB free.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        storageFree(16L << 30);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        String name = app.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name;
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        return Robolectric.buildActivity(cls, main).setup();
    }

    /** The phone's storage (the save folder's volume) has this many bytes free. */
    public static void storageFree(long bytes) {
        long blocks = bytes / 4096;
        org.robolectric.shadows.ShadowStatFs.registerStats(storage.StorageHelper.getStorageRoot(), (int) Math.min(Integer.MAX_VALUE, blocks * 2),
                (int) Math.min(Integer.MAX_VALUE, blocks), (int) Math.min(Integer.MAX_VALUE, blocks));
    }

    /** The user allows every permission the activity asked for. */
    public static void grantRequested(Activity activity) {
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            return;
        }
        // The system's permission dialog was started as an activity: the user answers it.
        Intent dialog = shadowOf(activity).peekNextStartedActivity();
        if (dialog != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(dialog.getAction())) {
            shadowOf(activity).getNextStartedActivity();
        }
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        app.grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** The activity the given one started last, brought up (null when it started none). */
    public static ActivityController<? extends Activity> next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /**
     * Plays the GL thread, which does not run here: each camera preview view that has no
     * SurfaceTexture yet gets one, as its renderer's first surface would give it (frames read
     * from the view stay blank, GL drawing being a host).
     */
    public static void glSurfacesUp(Activity activity) {
        glSurfacesUp(activity.getWindow().getDecorView());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void glSurfacesUp(android.view.View view) {
        if (view instanceof com.prisario.camerapro.views.base.MagicBaseView) {
            try {
                java.lang.reflect.Field field = com.prisario.camerapro.views.base.MagicBaseView.class.getDeclaredField("surfaceTexture");
                field.setAccessible(true);
                if (field.get(view) == null) {
                    android.graphics.SurfaceTexture texture = new android.graphics.SurfaceTexture(0);
                    field.set(view, texture);
                    java.lang.reflect.Method ready = com.prisario.camerapro.views.base.MagicBaseView.class
                            .getDeclaredMethod("onSurfaceTextureReady", android.graphics.SurfaceTexture.class);
                    ready.setAccessible(true);
                    ready.invoke(view, texture);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                glSurfacesUp(group.getChildAt(i));
            }
        }
    }

    /**
     * The app's process-wide singletons outlive a Robolectric test (and its application): the
     * camera is closed and the location helper lets go of the test's application, as a new
     * process would find them.
     */
    public static void forgetProcessState() {
        cameraPackage.CameraManager.getInstance().closeCamera();
        app.camera.LocationPermissionHelper location = app.camera.LocationPermissionHelper.getInstance();
        location.stopLocation();
        try {
            java.lang.reflect.Field context = app.camera.LocationPermissionHelper.class.getDeclaredField("context");
            context.setAccessible(true);
            context.set(location, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The phone each camera-screen test starts on, as a JUnit rule
     * ({@code @Rule public final TestRule phone = Launch.phone();}): before the test, the
     * MediaStore that the media scanner fills (register host.media.DeviceMediaScannerShadow with
     * {@code @Config}); after it, the process state forgotten (forgetProcessState) and the
     * pictures saved in the save folder gone, with the album list read again.
     */
    public static org.junit.rules.TestRule phone() {
        return new org.junit.rules.ExternalResource() {
            @Override
            protected void before() {
                host.media.MediaStoreProvider.install();
            }

            @Override
            protected void after() {
                forgetProcessState();
                java.io.File[] files = new java.io.File(storage.StorageHelper.getSaveDirectory()).listFiles();
                if (files != null) {
                    for (java.io.File f : files) {
                        f.delete();
                    }
                }
                try {
                    album.AlbumScanner.getInstance().startScan().get();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        };
    }

    public static long now() {
        return SystemClock.uptimeMillis();
    }
}
