/*
 * Clips its drawing to a rounded rectangle the size of the view whenever a positive corner radius
 * has been set; otherwise it draws as a plain ImageView.
 */
package com.valsadex.supplier.view.roundedImageView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image clipped to rounded corners.
 */
public class RoundedImageView extends ImageView {

    private float cornerRadius;
    /**
     * The path is reused on every draw and reset first, so no new path is allocated per frame.
     */
    private final Path path = new Path();

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCornerRadius(float radius) {
        cornerRadius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cornerRadius > 0) {
            path.reset();
            // The path is rebuilt on each draw from the current size, so the clip follows any
            // resize.
            path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), cornerRadius, cornerRadius, Path.Direction.CW);
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }
}
