// Stand-in under Robolectric for the phone's buffer queue behind a SurfaceTexture: a camera frame
// drawn into a Surface made from a texture raises that texture's frame event, as the platform's
// stream does (the camera's preview frames: DeviceCaptureSessionShadow.previewFrame()).
package host.camera;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowSurfaceTexture;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/** Robolectric's SurfaceTexture, known by name to the surfaces made from it. */
@Implements(SurfaceTexture.class)
public class DeviceSurfaceTextureShadow extends ShadowSurfaceTexture {

    /** Each texture made in this test, by its name (a Surface made from a texture takes its name). */
    private static final Map<String, WeakReference<SurfaceTexture>> textures = new HashMap<>();

    @RealObject
    SurfaceTexture self;

    @Implementation
    protected void nativeInit(boolean isDetached, int texName, boolean singleBufferMode, WeakReference<SurfaceTexture> weakSelf) {
        synchronized (textures) {
            textures.put(self.toString(), weakSelf);
        }
    }

    /** One frame reaches the surface: the texture it was made from, if any, raises its frame event. */
    static void frameInto(Surface surface) {
        String name = ReflectionHelpers.getField(surface, "mName");
        WeakReference<SurfaceTexture> texture;
        synchronized (textures) {
            texture = name == null ? null : textures.get(name);
        }
        if (texture != null && texture.get() != null) {
            ReflectionHelpers.callStaticMethod(SurfaceTexture.class, "postEventFromNative",
                    ClassParameter.from(WeakReference.class, texture));
        }
    }

    @Resetter
    public static void forgetTextures() {
        synchronized (textures) {
            textures.clear();
        }
    }
}
