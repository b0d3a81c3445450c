/*
 * Opens settings the way the camera screen does: a tap on its settings button, the intent it
 * starts rebuilt into a SettingActivity, and on back the settings' result code and intent
 * delivered to the camera activity through its shadow. The phone rule from Launch is applied to
 * each test, and the DeviceMediaScannerShadow is installed. One test checks that choosing row 1
 * for the hold-shutter function hides the zoom dot on return; the other shoots two photos at
 * different qualities and compares their file sizes.
 */
package setui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.prisario.camerapro.activity.CameraActivity;
import com.prisario.camerapro.activity.SettingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import media.hd.photo.selfie.camera.R;
import screen.Launch;

/** Settings opened from the camera screen's settings button; the camera screen follows on return. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = host.media.DeviceMediaScannerShadow.class)
public class SettingsFromCameraTest {
    @Rule
    public final TestRule phone = Launch.phone();

    @Test
    public void holdShutterToBurstChosenInSettingsHidesTheZoomDotsOnReturn() throws Exception {
        CameraActivity camera = screen.ScreenTest.openCameraScreen();
        assertEquals(View.VISIBLE, camera.findViewById(R.id.left_dot).getVisibility());
        SettingActivity settings = openSettings(camera);
        // The photo screen's settings show the photo-quality row by its title.
        android.widget.TextView quality = settings.findViewById(R.id.setting_photo_quality_item);
        assertTrue(quality.isShown());
        assertTrue(quality.getText().toString(), quality.getText().toString().startsWith("Photo quality\n"));

        settings.findViewById(R.id.setting_shutter_btn_hold_function_item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // Row 1 is picked by position; back() then hands the result to the camera screen before
        // the dot is checked.
        dialog.getListView().performItemClick(null, 1, 1);
        back(camera, settings);
        assertTrue(camera.findViewById(R.id.left_dot).getVisibility() != View.VISIBLE);
    }

    @Test
    public void photoQualityChosenInSettingsIsTheQualityOfTheNextPhoto() throws Exception {
        // A scene with an edge in front of the camera (a flat grey one encodes alike at any quality).
        host.camera.DeviceCaptureSessionShadow.horizon = 30f;
        CameraActivity camera = screen.ScreenTest.openCameraScreen();
        // Quality starts at 85, the first call expects it checked and sets 70, the second expects
        // 70 and sets 90, so the calls must stay in this order.
        chooseQuality(camera, 85, 70);
        long low = screen.PhotoShotTest.shoot(camera).length();
        chooseQuality(camera, 70, 90);
        long high = screen.PhotoShotTest.shoot(camera).length();
        // A higher JPEG quality on a scene with an edge must give a larger file; the message
        // prints both sizes when it does not.
        assertTrue(low + " bytes at 70 %, " + high + " at 90 %", low < high);
    }

    /** In the settings opened from the camera screen, the quality dialog shows {@code checked}; {@code chosen} is tapped. */
    private static void chooseQuality(CameraActivity camera, int checked, int chosen) throws Exception {
        SettingActivity settings = openSettings(camera);
        settings.findViewById(R.id.setting_photo_quality_item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String row = dialog.getListView().getItemAtPosition(dialog.getListView().getCheckedItemPosition()).toString();
        // The checked row's text must start with the quality and a percent sign, e.g. 85 gives a
        // row starting "85%".
        assertTrue(row, row.startsWith(checked + "%"));
        // Rows are picked at position chosen - 1, so 70 taps row 69 and 90 taps row 89.
        dialog.getListView().performItemClick(null, chosen - 1, chosen - 1);
        back(camera, settings);
    }

    private static SettingActivity openSettings(CameraActivity camera) throws Exception {
        camera.findViewById(R.id.setting_btn).performClick();
        // peek leaves the intent queued, so the next line can still consume it.
        assertTrue(Launch.waitFor(() -> shadowOf(camera).peekNextStartedActivity() != null));
        Intent request = shadowOf(camera).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), request.getComponent().getClassName());
        // Building from the captured intent gives the settings screen the extras the camera screen
        // sent.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, request).setup().get();
        // The rows appear only after the screen has built them, so this waits for the
        // hold-function row before it is used.
        assertTrue(Launch.waitFor(() -> settings.findViewById(R.id.setting_shutter_btn_hold_function_item) != null));
        return settings;
    }

    private static void back(CameraActivity camera, SettingActivity settings) {
        // onBackPressed sets the result; receiveResult delivers it to the camera screen with the
        // settings' own intent as the request, and the looper drain lets the screen apply it.
        settings.onBackPressed();
        shadowOf(camera).receiveResult(settings.getIntent(), shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
