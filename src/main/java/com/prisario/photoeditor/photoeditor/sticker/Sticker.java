package com.prisario.photoeditor.photoeditor.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;

/**
 * Something drawn over the photo by a {@link StickerView}: a box of getWidth() x getHeight() in its own
 * coordinates, placed on the view by its matrix (move, scale, rotate).
 */
public abstract class Sticker {
    private final Matrix matrix = new Matrix();
    private final float[] point = new float[2];

    public abstract int getWidth();

    public abstract int getHeight();

    /** Draws the sticker in its own coordinates; the caller has already applied the matrix. */
    protected abstract void drawContent(Canvas canvas);

    /** Draws the sticker where its matrix puts it. */
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        drawContent(canvas);
        canvas.restore();
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public void setMatrix(Matrix m) {
        matrix.set(m);
    }

    /** The four corners on the view: left-top, right-top, left-bottom, right-bottom (x, y pairs). */
    public float[] getMappedCorners() {
        float w = getWidth();
        float h = getHeight();
        float[] pts = {0, 0, w, 0, 0, h, w, h};
        matrix.mapPoints(pts);
        return pts;
    }

    public PointF getMappedCenter() {
        point[0] = getWidth() / 2f;
        point[1] = getHeight() / 2f;
        matrix.mapPoints(point);
        return new PointF(point[0], point[1]);
    }

    /** Whether the view point (x, y) falls on the sticker. */
    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[0] <= getWidth() && p[1] >= 0 && p[1] <= getHeight();
    }
}
