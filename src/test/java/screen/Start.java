package screen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import cameraPackage.CameraManager;

/**
 * The start (README): the app as Android starts it, under Robolectric. The Application from the
 * manifest, the launcher activity, the permissions it asks for allowed as a user would, the
 * device stand-in's back and front cameras; then it prints the screen that shows with its
 * visible texts and writes a PNG of it (target/start-screen.png, or -Dstart.png=FILE).
 * Not one of the tests: its name keeps it out of the default run; run it with
 * {@code mvn -B -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        ActivityController<? extends Activity> launcher = Launch.launcher();
        Activity showing = launcher.get();
        report("launcher", showing);
        if (shadowOf(showing).getLastRequestedPermission() != null) {
            System.out.println("asks for: " + String.join(", ", shadowOf(showing).getLastRequestedPermission().requestedPermissions));
            Launch.grantRequested(showing);
            System.out.println("permissions allowed");
        }
        final Activity from = showing;
        if (Launch.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null)) {
            showing = Launch.next(from).get();
            Launch.glSurfacesUp(showing);
            Launch.waitFor(() -> CameraManager.getInstance().isPreviewing());
            Launch.advance(500);
        }
        System.out.println("camera " + CameraManager.getInstance().getCameraId() + " open: " + CameraManager.getInstance().isPreviewing());
        report("showing", showing);
        File png = new File(System.getProperty("start.png", "target/start-screen.png"));
        writePng(showing, png);
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    private static void report(String what, Activity activity) {
        System.out.println(what + ": " + activity.getClass().getName());
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        System.out.println("visible texts: " + (texts.isEmpty() ? "(none)" : String.join(" | ", texts)));
    }

    private static void collectTexts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }

    private static void writePng(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        int w = root.getWidth() > 0 ? root.getWidth() : 1080;
        int h = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
