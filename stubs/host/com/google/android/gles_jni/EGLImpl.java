// Stand-in under Robolectric for the device's EGL 1.0 binding (libEGL through JNI; EGLContext.getEGL() gives it): a plain EGL10 with one config that answers config queries and renders nothing.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Takes the platform class's place on the test class path: Robolectric leaves javax.* classes to
 * the JVM's class loader, so EGLContext and EGL10 load uninstrumented and no shadow reaches them
 * or their natives. The default display initializes (EGL 1.4) and terminates and lists one
 * config whose largest pbuffer is 4096 x 4096. There is no GPU here: no config matches a
 * rendering request, and contexts and surfaces are not made (those calls fail with
 * EGL_BAD_ALLOC), so an offscreen render gives up and its caller keeps the picture as it is.
 */
public class EGLImpl implements EGL10 {
    private final EGLDisplay display = new EGLDisplayImpl(1);
    private final EGLConfig config = new EGLConfigImpl(1);
    private int error = EGL_SUCCESS;

    private boolean fail() {
        error = EGL_BAD_ALLOC;
        return false;
    }

    @Override
    public EGLDisplay eglGetDisplay(Object nativeDisplay) {
        return display;
    }

    @Override
    public boolean eglInitialize(EGLDisplay d, int[] majorMinor) {
        if (majorMinor != null && majorMinor.length >= 2) {
            majorMinor[0] = 1;
            majorMinor[1] = 4;
        }
        return true;
    }

    @Override
    public boolean eglTerminate(EGLDisplay d) {
        return true;
    }

    @Override
    public boolean eglGetConfigs(EGLDisplay d, EGLConfig[] configs, int configSize, int[] numConfig) {
        int n = configs == null ? 1 : Math.min(configSize, 1);
        if (n > 0 && configs != null) {
            configs[0] = config;
        }
        numConfig[0] = n;
        return true;
    }

    @Override
    public boolean eglGetConfigAttrib(EGLDisplay d, EGLConfig c, int attribute, int[] value) {
        if (attribute == EGL_MAX_PBUFFER_WIDTH || attribute == EGL_MAX_PBUFFER_HEIGHT) {
            value[0] = 4096;
            return true;
        }
        error = EGL_BAD_ATTRIBUTE;
        return false;
    }

    @Override
    public int eglGetError() {
        int last = error;
        error = EGL_SUCCESS;
        return last;
    }

    @Override
    public boolean eglChooseConfig(EGLDisplay d, int[] attribs, EGLConfig[] configs, int configSize, int[] numConfig) {
        numConfig[0] = 0;
        return fail();
    }

    @Override
    public EGLContext eglCreateContext(EGLDisplay d, EGLConfig c, EGLContext share, int[] attribs) {
        fail();
        return EGL_NO_CONTEXT;
    }

    @Override
    public EGLSurface eglCreatePbufferSurface(EGLDisplay d, EGLConfig c, int[] attribs) {
        fail();
        return EGL_NO_SURFACE;
    }

    @Override
    public EGLSurface eglCreatePixmapSurface(EGLDisplay d, EGLConfig c, Object pixmap, int[] attribs) {
        fail();
        return EGL_NO_SURFACE;
    }

    @Override
    public EGLSurface eglCreateWindowSurface(EGLDisplay d, EGLConfig c, Object window, int[] attribs) {
        fail();
        return EGL_NO_SURFACE;
    }

    @Override
    public boolean eglMakeCurrent(EGLDisplay d, EGLSurface draw, EGLSurface read, EGLContext context) {
        // Releasing the current context is all that can be done.
        return context == EGL_NO_CONTEXT || fail();
    }

    @Override
    public boolean eglDestroyContext(EGLDisplay d, EGLContext context) {
        return fail();
    }

    @Override
    public boolean eglDestroySurface(EGLDisplay d, EGLSurface surface) {
        return fail();
    }

    @Override
    public boolean eglCopyBuffers(EGLDisplay d, EGLSurface surface, Object pixmap) {
        return fail();
    }

    @Override
    public boolean eglSwapBuffers(EGLDisplay d, EGLSurface surface) {
        return fail();
    }

    @Override
    public EGLContext eglGetCurrentContext() {
        return EGL_NO_CONTEXT;
    }

    @Override
    public EGLDisplay eglGetCurrentDisplay() {
        return EGL_NO_DISPLAY;
    }

    @Override
    public EGLSurface eglGetCurrentSurface(int readDraw) {
        return EGL_NO_SURFACE;
    }

    @Override
    public boolean eglQueryContext(EGLDisplay d, EGLContext context, int attribute, int[] value) {
        return fail();
    }

    @Override
    public boolean eglQuerySurface(EGLDisplay d, EGLSurface surface, int attribute, int[] value) {
        return fail();
    }

    @Override
    public String eglQueryString(EGLDisplay d, int name) {
        fail();
        return null;
    }

    @Override
    public boolean eglReleaseThread() {
        return true;
    }

    @Override
    public boolean eglWaitGL() {
        return true;
    }

    @Override
    public boolean eglWaitNative(int engine, Object bindTarget) {
        return true;
    }
}
