/*
 * Opens the device gallery through a view intent on the shared external images collection, marking
 * through AppHelper that an activity launch is under way and returning whether any app took the
 * intent.
 */
package app.camera;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.MediaStore;

/**
 * Opens the device's gallery on the pictures.
 */
public class GalleryLauncher {
    private GalleryLauncher() {
    }

    /**
     * Returns false when no gallery app answers.
     */
    public static boolean open(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        try {
            // The mark is set before startActivity and cleared only when no app answers; after a
            // successful launch it stays set.
            AppHelper.setLaunchingActivity(true);
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            AppHelper.setLaunchingActivity(false);
            return false;
        }
    }
}
