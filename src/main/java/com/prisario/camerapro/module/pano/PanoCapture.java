package com.prisario.camerapro.module.pano;

/**
 * Collects the preview frames of a panorama capture into the mosaic (the stitching library,
 * {@link Mosaic}) and reports how far the sweep has come. One instance per panorama screen.
 */
public class PanoCapture {

    /** Progress of a capture: pan angles and the tail of the sweep, as ratios of the view angle. */
    public interface Callback {
        void onProgress(boolean arrowsHidden, float angleX, float angleY, float tailRatioX, float tailRatioY);
    }

    private final Mosaic mosaic = new Mosaic();
    private Callback callback;
    private int bufferWidth;
    private int bufferHeight;
    private boolean prepared;

    public static PanoCapture create() {
        return new PanoCapture();
    }

    private PanoCapture() {
    }

    public synchronized boolean isPrepared() {
        return prepared;
    }

    /** Sizes the frame buffers of the mosaic for preview frames of this size. */
    public synchronized void setBufferSize(int width, int height) {
        bufferWidth = width;
        bufferHeight = height;
        mosaic.allocateMosaicMemory(width, height);
        prepared = true;
    }

    public synchronized void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** A capture frame was drawn: it goes into the mosaic and the progress is reported. */
    public void finishCapture() {
        Callback cb;
        float[] frameData;
        synchronized (this) {
            if (!prepared) {
                return;
            }
            frameData = mosaic.setSourceImageFromGPU();
            cb = callback;
        }
        // frameData: {status, tailRatioX, tailRatioY, angleX, angleY}; status 0 means the frame
        // was used, anything else hides the direction arrows.
        if (cb != null && frameData != null) {
            cb.onProgress(frameData[0] != 0, frameData[3], frameData[4], frameData[1], frameData[2]);
        }
    }

    /**
     * Stitches the frames collected so far. Returns the frame count, -1 when stitching failed and
     * -2 when it was cancelled.
     */
    public int acquireFrame(boolean highRes) {
        int result = mosaic.createMosaic(highRes);
        if (result == Mosaic.MOSAIC_RET_CANCELLED) {
            return -2;
        }
        if (result != Mosaic.MOSAIC_RET_OK) {
            return -1;
        }
        return mosaic.getFrameCount();
    }

    /** The stitched image as NV21 with its width and height in the last 8 bytes (big-endian). */
    public byte[] getFrameBytes() {
        return mosaic.getFinalMosaicNV21();
    }

    /** Stitching progress 0..100; a cancel request stops the stitching. */
    public int getSavingProgress(boolean highRes, boolean cancel) {
        return mosaic.reportProgress(highRes, cancel);
    }

    /** Drops the collected frames, ready for the next capture. */
    public synchronized void clear() {
        mosaic.reset();
    }

    /** The preview ends: the buffers are freed. */
    public synchronized void closePreview() {
        mosaic.freeMosaicMemory();
        prepared = false;
        bufferWidth = 0;
        bufferHeight = 0;
    }
}
