package preload;

/**
 * Loads the classes of the first screen on a background thread while the app starts, so opening
 * the camera does not wait for class loading.
 */
public final class Preloader {
    private static final String[] CLASSES = {
            "com.prisario.camerapro.activity.CameraActivity",
            "cameraPackage.CameraManager",
            "app.filter.FilterManager",
    };

    private Preloader() {
    }

    public static void preload() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                ClassLoader loader = Preloader.class.getClassLoader();
                for (String name : CLASSES) {
                    try {
                        Class.forName(name, false, loader);
                    } catch (Throwable ignored) {
                        // A class that is missing or fails to load is simply loaded later.
                    }
                }
            }
        }, "preloader");
        thread.setDaemon(true);
        thread.start();
    }
}
