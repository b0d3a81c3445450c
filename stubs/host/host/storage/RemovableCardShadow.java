// Stand-in under Robolectric for a phone with a removable card (Robolectric lists only the shared
// storage): the app's external files folders are the shared storage's and the card's, as Android
// lists them while a card is in. Register with @Config(shadows = RemovableCardShadow.class).
package host.storage;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

import java.io.File;

@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class RemovableCardShadow extends ShadowContextImpl {

    /** The card's volume id, which its document tree names ("1A2B-3C4D:"). */
    public static final String VOLUME_ID = "1A2B-3C4D";

    /** The card's root folder. */
    public static File root() {
        return RuntimeEnvironment.getTempDirectory().createIfNotExists("storage").resolve(VOLUME_ID).toFile();
    }

    @Implementation
    protected File[] getExternalFilesDirs(String type) {
        Context app = RuntimeEnvironment.getApplication();
        File card = new File(root(), "Android/data/" + app.getPackageName() + "/files" + (type == null ? "" : "/" + type));
        card.mkdirs();
        return new File[]{getExternalFilesDir(type), card};
    }
}
