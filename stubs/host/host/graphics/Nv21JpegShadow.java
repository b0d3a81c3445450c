// Host stand-in (test class path only) for android.graphics.YuvImage.compressToJpeg: its encoder
// is native, and Robolectric (legacy or native graphics) has none, so nothing is written. This one
// turns the NV21 picture (within the given rectangle) into colours and writes it as a JPEG of the
// given quality through Bitmap.compress, as the phone's encoder does. Registered for every run in
// src/test/resources/robolectric.properties.
package host.graphics;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.OutputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(YuvImage.class)
public class Nv21JpegShadow {
  @RealObject private YuvImage image;

  @Implementation
  protected boolean compressToJpeg(Rect rectangle, int quality, OutputStream stream) {
    if (image.getYuvFormat() != ImageFormat.NV21 || rectangle.isEmpty()) {
      return false;
    }
    byte[] yuv = image.getYuvData();
    int[] strides = image.getStrides();
    int chroma = image.getHeight() * strides[0];
    int w = rectangle.width();
    int h = rectangle.height();
    int[] argb = new int[w * h];
    for (int y = 0; y < h; y++) {
      int sy = rectangle.top + y;
      for (int x = 0; x < w; x++) {
        int sx = rectangle.left + x;
        int luma = yuv[sy * strides[0] + sx] & 0xFF;
        int vu = chroma + (sy / 2) * strides[1] + (sx & ~1);
        int v = (yuv[vu] & 0xFF) - 128;
        int u = (yuv[vu + 1] & 0xFF) - 128;
        argb[y * w + x] = 0xFF000000 | clamp(luma + 1.402f * v) << 16
            | clamp(luma - 0.344f * u - 0.714f * v) << 8 | clamp(luma + 1.772f * u);
      }
    }
    Bitmap bitmap = Bitmap.createBitmap(argb, w, h, Bitmap.Config.ARGB_8888);
    return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
  }

  private static int clamp(float value) {
    return Math.max(0, Math.min(255, Math.round(value)));
  }
}
