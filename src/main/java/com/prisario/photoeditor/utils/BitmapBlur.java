/*
 * Blurs a bitmap by running three pairs of box passes, horizontal then vertical, over a copy of
 * its ARGB pixels. blur reads the pixels and picks a box radius. It then alternates between the
 * pixel array and a temporary array, so each pair ends back in the pixel array, and writes the
 * result into a new ARGB_8888 bitmap. boxPass keeps running sums of the four channels along each
 * line, and clamp and index map positions into the flat row-major array.
 */
package com.prisario.photoeditor.utils;

import android.graphics.Bitmap;

/** A box blur of a bitmap (three passes approximate a Gaussian), for the frosted preview between modes. */
public final class BitmapBlur {

    private BitmapBlur() {
    }

    /** Returns a blurred mutable copy; the radius is in pixels of the given bitmap. */
    public static Bitmap blur(Bitmap source, int radius) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        // The box radius is a third of the requested radius, capped by the larger side and never
        // below 1: radius 9 gives r = 3, a 7-pixel box, while radius 0 or 2 gives r = 1.
        int r = Math.max(1, Math.min(radius, Math.max(w, h)) / 3);
        int[] tmp = new int[w * h];
        for (int pass = 0; pass < 3; pass++) {
            boxPass(pixels, tmp, w, h, r, true);
            boxPass(tmp, pixels, w, h, r, false);
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /** One running-sum pass along rows (horizontal) or columns, clamping at the edges. */
    private static void boxPass(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        int div = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            int a = 0, rr = 0, g = 0, b = 0;
            for (int i = -r; i <= r; i++) {
                // Seeds the window for position 0 with the 2r+1 samples around it; positions
                // before the start repeat the edge pixel.
                int p = in[index(line, clamp(i, len), w, horizontal)];
                // Alpha is read with >>> so it comes out as 0 to 255 without sign extension.
                a += p >>> 24; rr += (p >> 16) & 0xFF; g += (p >> 8) & 0xFF; b += p & 0xFF;
            }
            for (int i = 0; i < len; i++) {
                // Each channel is its window sum divided by 2r+1. The window then slides one step:
                // the sample entering at i+r+1 is added and the one leaving at i-r is subtracted,
                // both clamped to the line.
                out[index(line, i, w, horizontal)] = ((a / div) << 24) | ((rr / div) << 16) | ((g / div) << 8) | (b / div);
                int add = in[index(line, clamp(i + r + 1, len), w, horizontal)];
                int sub = in[index(line, clamp(i - r, len), w, horizontal)];
                a += (add >>> 24) - (sub >>> 24);
                rr += ((add >> 16) & 0xFF) - ((sub >> 16) & 0xFF);
                g += ((add >> 8) & 0xFF) - ((sub >> 8) & 0xFF);
                b += (add & 0xFF) - (sub & 0xFF);
            }
        }
    }

    private static int clamp(int i, int len) {
        return i < 0 ? 0 : (i >= len ? len - 1 : i);
    }

    private static int index(int line, int i, int w, boolean horizontal) {
        // Horizontal lines are rows (line is y, i is x) and vertical lines are columns (line is x,
        // i is y); both address a row-major array of width w.
        return horizontal ? line * w + i : i * w + line;
    }
}
