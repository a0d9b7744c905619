/*
 * Stateless static helper that centre-crops a bitmap into a square and rounds its corners by
 * drawing with a shader; src is never modified.
 */
package com.brimetia.mms.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * Makes the rounded contact pictures of the conversation rows.
 */
public class RoundedImageView {

    /**
     * Returns a size x size copy of src, scaled to fill it, clipped to a rounded rectangle of the
     * given corner radius (a radius of size / 2 or more gives a circle).
     */
    static Bitmap createRoundedBitmap(Bitmap src, int size, int cornerRadius) {
        // A size of 0 or less falls back to the short side of src, with a minimum of 1; for
        // example, 120x80 gives 80.
        if (size <= 0) {
            size = Math.max(1, Math.min(src.getWidth(), src.getHeight()));
        }
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        BitmapShader shader = new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Scaling by size over the short side makes that side fill the square exactly, and the
        // long side is centred by the translation. For example, src 200x100 at size 50 gives scale
        // 0.5, an image of 100x50, and a shift of -25 on x and 0 on y.
        float scale = (float) size / Math.min(src.getWidth(), src.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((size - src.getWidth() * scale) / 2f, (size - src.getHeight() * scale) / 2f);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        // Clamped to half the side, so any larger radius still gives a circle.
        float radius = Math.min(cornerRadius, size / 2f);
        new Canvas(out).drawRoundRect(new RectF(0, 0, size, size), radius, radius, paint);
        return out;
    }
}
