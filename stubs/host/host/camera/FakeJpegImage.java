// Stand-in under Robolectric for the android.media.Image a camera2 JPEG ImageReader hands out.
package host.camera;

import android.graphics.ImageFormat;
import android.media.Image;

import java.nio.ByteBuffer;

/** One JPEG plane of a given picture size. */
public class FakeJpegImage extends Image {
    private final byte[] jpeg;
    private final int width;
    private final int height;
    private final long timestamp;
    private boolean closed;

    public FakeJpegImage(byte[] jpeg, int width, int height, long timestamp) {
        this.jpeg = jpeg;
        this.width = width;
        this.height = height;
        this.timestamp = timestamp;
    }

    @Override
    public int getFormat() {
        return ImageFormat.JPEG;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public int getTransform() {
        return 0;
    }

    @Override
    public int getScalingMode() {
        return 0;
    }

    @Override
    public Plane[] getPlanes() {
        return new Plane[]{new Plane() {
            @Override
            public int getRowStride() {
                return 0;
            }

            @Override
            public int getPixelStride() {
                return 0;
            }

            @Override
            public ByteBuffer getBuffer() {
                return ByteBuffer.wrap(jpeg).asReadOnlyBuffer();
            }
        }};
    }

    /**
     * Closing only sets the flag that isClosed() reports, and the planes stay readable afterwards
     * in this stub, unlike an image from the platform's ImageReader, which throws
     * IllegalStateException once closed.
     */
    @Override
    public void close() {
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }
}
