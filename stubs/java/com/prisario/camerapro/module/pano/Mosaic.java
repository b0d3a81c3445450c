// Stand-in for the native panorama stitching library (libjni_snapcammosaic, not in the repo and
// not buildable here): same calls; it counts the swept frames and makes a plain grey NV21
// picture whose width grows with them (it does not stitch the frames), and reports the sweep as
// a steady pan.
package com.prisario.camerapro.module.pano;

public class Mosaic {
    public static final int MOSAIC_RET_OK = 1;
    public static final int MOSAIC_RET_ERROR = -1;
    public static final int MOSAIC_RET_CANCELLED = -2;

    /** Pan per frame, as a ratio of the view angle. */
    static final float PAN_PER_FRAME = 0.05f;

    private int frameWidth;
    private int frameHeight;
    private int frames;
    private boolean cancelled;
    private byte[] result;

    public synchronized void allocateMosaicMemory(int width, int height) {
        frameWidth = width;
        frameHeight = height;
        reset();
    }

    public synchronized void freeMosaicMemory() {
        frameWidth = 0;
        frameHeight = 0;
        reset();
    }

    public synchronized void reset() {
        frames = 0;
        cancelled = false;
        result = null;
    }

    public synchronized int getFrameCount() {
        return frames;
    }

    /** Adds the frame last drawn; returns {status, tailRatioX, tailRatioY, angleX, angleY}. */
    public synchronized float[] setSourceImageFromGPU() {
        frames++;
        float pan = frames * PAN_PER_FRAME;
        return new float[]{0f, pan, 0f, pan, 0f};
    }

    public synchronized int createMosaic(boolean highRes) {
        if (cancelled) {
            return MOSAIC_RET_CANCELLED;
        }
        if (frames == 0 || frameWidth <= 0 || frameHeight <= 0) {
            return MOSAIC_RET_ERROR;
        }
        // Each frame adds a tenth of its width; width and height kept even for NV21.
        int w = (frameWidth + (frames - 1) * Math.max(2, frameWidth / 10)) & ~1;
        int h = frameHeight & ~1;
        byte[] nv21 = new byte[w * h * 3 / 2 + 8];
        java.util.Arrays.fill(nv21, 0, w * h, (byte) 0x80);
        java.util.Arrays.fill(nv21, w * h, w * h * 3 / 2, (byte) 0x80);
        int o = nv21.length - 8;
        for (int i = 0; i < 4; i++) {
            nv21[o + i] = (byte) (w >>> (24 - 8 * i));
            nv21[o + 4 + i] = (byte) (h >>> (24 - 8 * i));
        }
        result = nv21;
        return MOSAIC_RET_OK;
    }

    public synchronized byte[] getFinalMosaicNV21() {
        return result;
    }

    public synchronized int reportProgress(boolean highRes, boolean cancel) {
        if (cancel) {
            cancelled = true;
        }
        return result != null ? 100 : 0;
    }
}
