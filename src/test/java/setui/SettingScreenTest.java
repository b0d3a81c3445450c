/*
 * Exercises the settings activity, its list, seekbar and text dialogs, and the folder chooser
 * under Robolectric, checking each change in the CameraPreferences singleton or in StorageHelper
 * and in the result the screen returns. open() builds the screen and polls until its rows exist;
 * latest() and chooseItem() then drain the main looper and act on the most recent dialog. Work
 * done on other threads, such as a capture, an update check or card detection, is waited for with
 * loops of 20 ms sleeps, at most 250 rounds (about five seconds), draining the looper on each
 * round where the UI must react. tearDown clears process state, the update URL property and any
 * local HTTP server.
 */
package setui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lb.library.ActivityTracker;
import com.lb.library.ApplicationHolder;
import com.prisario.camerapro.activity.SelectFolderActivity;
import com.prisario.camerapro.activity.SettingActivity;
import com.prisario.camerapro.entity.SettingChangedValues;
import com.prisario.privacy.PrivacyPolicyActivity;
import com.prisario.update.UpdateManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import app.camera.CameraPreferences;
import cameraPackage.CameraCallback;
import cameraPackage.CameraManager;
import host.storage.RemovableCardShadow;
import media.hd.photo.selfie.camera.R;
import storage.StorageHelper;

/** The settings screen, its dialogs and the folder chooser, used as a user would. */
@RunWith(RobolectricTestRunner.class)
public class SettingScreenTest {
    private final CameraPreferences prefs = CameraPreferences.getInstance();
    /**
     * Set only by the update test; tearDown stops it with no delay when present.
     */
    private HttpServer server;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationHolder.getInstance().setApplication(app);
        ActivityTracker.getInstance().setAppReady(true);
        // Several tests reach the camera through this singleton, so each stops here if it cannot
        // initialise.
        assertTrue(CameraManager.getInstance().init(app));
    }

    @After
    public void tearDown() {
        screen.Launch.forgetProcessState();
        System.clearProperty(UpdateManager.URL_PROPERTY);
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void pictureSizeChosenInItsDialogIsTheSizeOfTheNextCapture() throws Exception {
        SettingActivity activity = open();
        TextView row = activity.findViewById(R.id.setting_photo_size0);
        row.performClick();
        AlertDialog dialog = latest();
        ListView list = dialog.getListView();
        int position = -1;
        // Scans every row and keeps the last one whose text ends with the size, because rows carry
        // a ratio and megapixel prefix in front of it, as the row check below shows.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i).toString().endsWith(" 1280x960")) {
                position = i;
            }
        }
        chooseItem(position);
        // The row's own text then shows the choice after a newline: ratio, megapixels and size.
        assertTrue(row.getText().toString().endsWith("\n4:3 (1.2MP) 1280x960"));

        CameraManager camera = CameraManager.getInstance();
        // A one-slot array lets the anonymous callback hand the JPEG bytes back to the waiting
        // loop below.
        final byte[][] jpeg = new byte[1][];
        camera.setCameraCallback(new CameraCallback() {
            @Override
            public void onPictureTaken(byte[] data, int width, int height) {
                jpeg[0] = data;
            }

            @Override
            public void onFocusFinished(boolean success) {
            }
        });
        // Closing and reopening the back camera on a fresh texture means the capture below runs on
        // a camera opened after the size was chosen.
        camera.closeCamera();
        camera.setCameraId(camera.getBackCameraId());
        camera.open(new SurfaceTexture(0), null);
        idle();
        try {
            camera.takePicture();
            // Waits up to 250 x 20 ms for the callback, draining the looper each round; if it
            // never arrives jpeg[0] stays null and the decode line fails the test.
            for (int i = 0; i < 250 && jpeg[0] == null; i++) {
                Thread.sleep(20);
                idle();
            }
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            // inJustDecodeBounds fills outWidth and outHeight without building the bitmap, which
            // is all the size check needs.
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(jpeg[0], 0, jpeg[0].length, bounds);
            assertEquals(1280, bounds.outWidth);
            assertEquals(960, bounds.outHeight);
        } finally {
            // The camera is closed even when an assertion above fails.
            camera.closeCamera();
        }
    }

    @Test
    public void rowsChangeTheirSettingsAndTheResultTellsTheCameraScreen() throws Exception {
        SettingActivity activity = open();
        // The dialog row is picked from the current value (1 when true, 0 when false), so the
        // click flips the stored value either way.
        boolean zoom = prefs.isHoldShutterButtonFunction();
        activity.findViewById(R.id.setting_shutter_btn_hold_function_item).performClick();
        chooseItem(zoom ? 1 : 0);
        assertEquals(!zoom, prefs.isHoldShutterButtonFunction());
        press(activity.findViewById(R.id.setting_face_detection_item));
        // The switch reads "follow the system language": off means English (S9).
        CompoundButton language = activity.findViewById(R.id.setting_language_options_item);
        assertTrue(language.isChecked());
        press(language);
        assertTrue(prefs.isUseEnglish());

        // Back press sets the result: RESULT_OK with a SettingChangedValues parcel under
        // SETTING_CHANGED_VALUE that flags only the settings touched here, so photoSizeChanged
        // stays false.
        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        SettingChangedValues changed = shadowOf(activity).getResultIntent().getParcelableExtra("SETTING_CHANGED_VALUE");
        assertTrue(changed.shutterZoomChanged);
        assertTrue(changed.faceDetectChanged);
        assertTrue(changed.languageChanged);
        assertFalse(changed.photoSizeChanged);
    }

    @Test
    public void stampRowsChangeWhatThePhotoIsStampedWith() throws Exception {
        SettingActivity activity = open();
        press(activity.findViewById(R.id.setting_date_stamp_item));
        assertTrue(prefs.isWriteDateWatermark());
        // Each list dialog is driven by position, so reordering a dialog's entries breaks the
        // matching assertion even when the stored values are right.
        activity.findViewById(R.id.setting_time_format_item).performClick();
        chooseItem(2);
        assertEquals(24, prefs.getTimeFormat());
        activity.findViewById(R.id.setting_date_format_item).performClick();
        chooseItem(2);
        assertEquals("dd/MM/yyyy", prefs.getDateFormat());
        activity.findViewById(R.id.setting_gps_format_item).performClick();
        chooseItem(2);
        assertEquals(2, prefs.getGpsFormat());
        activity.findViewById(R.id.setting_stamp_text_color_item).performClick();
        chooseItem(4);
        assertEquals(0xFFFF0000, prefs.getStampTextColor());
        activity.findViewById(R.id.setting_stamp_text_style_item).performClick();
        chooseItem(0);
        assertEquals("plain", prefs.getStampFontStyle());

        // The size dialog stores its value only when its positive button is clicked, and seekbar
        // progress 14 must come out as stamp text size 20.
        activity.findViewById(R.id.setting_stamp_text_size_item).performClick();
        AlertDialog sizeDialog = latest();
        ((SeekBar) sizeDialog.findViewById(R.id.stamp_text_size_seekbar)).setProgress(14);
        sizeDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(20, prefs.getStampTextSize());

        // After the dialog closes, the custom text row shows the stored text after a newline.
        TextView custom = activity.findViewById(R.id.setting_custom_text_item);
        custom.performClick();
        AlertDialog textDialog = latest();
        ((TextView) textDialog.findViewById(R.id.edit_text)).setText("Trip to Rome");
        textDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Trip to Rome", prefs.getCustomText());
        assertTrue(custom.getText().toString().endsWith("\nTrip to Rome"));
    }

    @Test
    public void confirmedFolderBecomesTheSaveDirectory() throws Exception {
        // Legacy external storage lets the chooser list the plain external storage directory;
        // mkdirs returns false and fails the test if Pictures/Trips already exists.
        ShadowEnvironment.setIsExternalStorageLegacy(true);
        StorageHelper.init(RuntimeEnvironment.getApplication());
        File root = Environment.getExternalStorageDirectory();
        File chosen = new File(root, "Pictures/Trips");
        assertTrue(chosen.mkdirs());
        SelectFolderActivity activity = Robolectric.buildActivity(SelectFolderActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.folder_select_list);
        int pictures = indexOf(list, "Pictures");
        // Clicking the Pictures row descends into it, so the list then holds its children with
        // Trips first.
        list.performItemClick(null, pictures, pictures);
        assertEquals("Trips", ((File) list.getAdapter().getItem(0)).getName());

        // The adapter builds a fresh row view outside the list; its box is clicked directly, then
        // the confirm dialog's positive button.
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.folder_select_item_box).performClick();
        latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        // Confirming returns RESULT_OK, finishes the chooser and stores the chosen folder's
        // absolute path as StorageHelper's save directory.
        assertEquals(chosen.getAbsolutePath(), StorageHelper.getSaveDirectory());
    }

    @Test
    public void privacyRowOpensThePolicy() throws Exception {
        SettingActivity activity = open();
        activity.findViewById(R.id.setting_item_privacy).performClick();
        // getNextStartedActivity consumes the started intent; only its component class name is
        // checked.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), started.getComponent().getClassName());
    }

    /**
     * RemovableCardShadow supplies the removable card whose volume id and root build the tree URI
     * and the expected save path below.
     */
    @Test
    @Config(shadows = RemovableCardShadow.class)
    public void sdCardSwitchAsksForTheCardTreeAndKeepsTheGrant() throws Exception {
        cardIn();
        SettingActivity activity = open();
        CompoundButton card = activity.findViewById(R.id.setting_sd_card_item);
        assertEquals(View.VISIBLE, card.getVisibility());
        // The press first shows a confirmation and leaves the switch off; only its confirm button
        // starts the open-document-tree request.
        press(card);
        assertFalse(card.isChecked());
        latest().findViewById(R.id.libfile_dialog_button_confirm).performClick();
        ShadowActivity.IntentForResult ask = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, ask.intent.getAction());

        // The granted tree is the card's root: the external storage documents authority with the
        // card's volume id and an empty path after the colon.
        Uri tree = DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents", RemovableCardShadow.VOLUME_ID + ":");
        // Delivering the result through the shadow runs the activity's result handling, after
        // which the switch is on, card saving is stored, the grant is held and photos go to
        // DCIM/Camera on the card.
        shadowOf(activity).receiveResult(ask.intent, Activity.RESULT_OK, new Intent().setData(tree));
        idle();
        assertTrue(card.isChecked());
        assertTrue(prefs.isSaveInSdcard());
        assertTrue(StorageHelper.hasSdcardPermission());
        assertEquals(new File(RemovableCardShadow.root(), "DCIM/Camera").getAbsolutePath(), StorageHelper.getSaveDirectory());
    }

    @Test
    @Config(shadows = RemovableCardShadow.class)
    public void sdCardSwitchTurnsOffWhenTheCardGrantIsGone() throws Exception {
        cardIn();
        // Saving to the card was on, and its grant has since been taken back.
        prefs.setSaveInSdcard(true);
        prefs.setNeedRequestPermission(false);
        SettingActivity activity = open();
        CompoundButton card = activity.findViewById(R.id.setting_sd_card_item);
        assertTrue(card.isChecked());
        // No tree grant was given in this test, so the press leaves the switch and the stored flag
        // both off.
        press(card);
        assertFalse(card.isChecked());
        assertFalse(prefs.isSaveInSdcard());
    }

    @Test
    public void resetBringsTheDefaultsBack() throws Exception {
        // Non-default values are stored before opening, so the reset can be seen to bring quality
        // back to 85 and the stamp colour back to its default.
        prefs.setImageQuality(40);
        prefs.setStampTextColor(0xFFFF0000);
        prefs.setTimeFormat(24);
        SettingActivity activity = open();
        activity.findViewById(R.id.setting_item_reset).performClick();
        latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(85, prefs.getImageQuality());
        assertEquals(0xFFFFFFFF, prefs.getStampTextColor());
        // Confirming the reset also finishes the screen with RESULT_OK.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void newVersionShowsThePromptOnlyForAHigherVersion() throws Exception {
        // A one-slot array lets the handler lambda, which needs an effectively final variable,
        // serve whatever version the test puts in it later.
        final String[] served = {"561"};
        // Port 0 binds a free loopback port; backlog 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/app_update.xml", exchange -> {
            byte[] body = ("<update><versionCode>" + served[0] + "</versionCode><versionName>5.6.1</versionName></update>")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // The installed version is 560, so a served 561 is newer and 560 is not; the property
        // points the manager at the local server.
        UpdateManager.getInstance().init(560, null);
        System.setProperty(UpdateManager.URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/app_update.xml");
        SettingActivity activity = open();

        activity.findViewById(R.id.setting_item_new_version).performClick();
        // waitForDialog only returns a dialog that is showing and differs from the latest one
        // before the click.
        Dialog prompt = waitForDialog();
        assertNotNull(prompt);
        prompt.dismiss();

        served[0] = "560";
        ShadowToast.reset();
        activity.findViewById(R.id.setting_item_new_version).performClick();
        // The second check must show no dialog, so it waits for a toast instead, then confirms the
        // latest dialog is still the dismissed first prompt.
        for (int i = 0; i < 250 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(activity.getString(R.string.update_latest_version), ShadowToast.getTextOfLatestToast());
        assertEquals(prompt, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aLocationSwitchStaysOffWhileLocationIsOff() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted, so only the system location switch keeps the two
        // toggles off.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setLocationEnabled(false);
        SettingActivity activity = open();
        CompoundButton gpsTag = activity.findViewById(R.id.setting_gps_tag_item);
        CompoundButton stamp = activity.findViewById(R.id.setting_location_stamp_item);
        press(gpsTag);
        press(stamp);
        idle();
        assertFalse(gpsTag.isChecked());
        assertFalse(stamp.isChecked());
        assertFalse(prefs.isRecordLocationEnabled(app));
        assertFalse(prefs.isWriteLocationWatermark());

        // With the phone's location on, the permission granted is enough.
        shadowOf(location).setLocationEnabled(true);
        press(gpsTag);
        idle();
        assertTrue(gpsTag.isChecked());
        assertTrue(prefs.isRecordLocationEnabled(app));
    }

    /** Opens the screen and waits for its rows, which are inflated off the main thread. */
    private SettingActivity open() throws InterruptedException {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Up to 250 rounds of 20 ms; the assert after the loop fails if the reset row never
        // appears.
        for (int i = 0; i < 250 && activity.findViewById(R.id.setting_item_reset) == null; i++) {
            Thread.sleep(20);
            idle();
        }
        assertNotNull(activity.findViewById(R.id.setting_item_reset));
        return activity;
    }

    /** Storage before scoped storage, with a card in that App's start (on its own thread) has found. */
    private static void cardIn() throws InterruptedException {
        ShadowEnvironment.setIsExternalStorageLegacy(true);
        // The card is found on another thread, so this only sleeps and reads sdcardPath, without
        // draining the looper; after about five seconds the test goes on regardless.
        for (int i = 0; i < 250 && StorageHelper.sdcardPath == null; i++) {
            Thread.sleep(20);
        }
    }

    /**
     * The pressed state is held around the click so the view sees it as during a real tap.
     */
    private static void press(View toggle) {
        toggle.setPressed(true);
        toggle.performClick();
        toggle.setPressed(false);
    }

    private static AlertDialog latest() {
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Clicks the row at position in the latest dialog's list and asserts the dialog closed, so
     * every list dialog driven here must dismiss itself on selection.
     */
    private static void chooseItem(int position) {
        AlertDialog dialog = latest();
        ListView list = dialog.getListView();
        list.performItemClick(null, position, position);
        idle();
        assertTrue(!dialog.isShowing());
    }

    /**
     * Returns null after about five seconds when no new showing dialog appears.
     */
    private static Dialog waitForDialog() throws InterruptedException {
        Dialog before = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 250; i++) {
            Thread.sleep(20);
            idle();
            Dialog now = ShadowDialog.getLatestDialog();
            if (now != null && now != before && now.isShowing()) {
                return now;
            }
        }
        return null;
    }

    /**
     * Matches a folder by name among the adapter's File items and fails the test when none
     * matches.
     */
    private static int indexOf(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((File) list.getAdapter().getItem(i)).getName())) {
                return i;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
