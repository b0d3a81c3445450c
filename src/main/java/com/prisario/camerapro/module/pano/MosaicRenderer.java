/*
 * Loads its native library when the class is first used and declares static native entry points
 * with no Java bodies, so all behaviour is native.
 */
package com.prisario.camerapro.module.pano;

public class MosaicRenderer {
    static {
        System.loadLibrary("jni_snapcammosaic");
    }

    public static native void reset(int num, int direction, boolean bGlCache);

    public static native int init();

    public static native void step();

    public static native void setWarping(boolean bWarping);

    public static native void preprocess(float[] matrix);

    public static native void transferGPUtoCPU();

    public static native void updateMatrix();
}
