// Stand-in for PhotoView (not served here): keeps an image view's zoom levels and applies a scale
// to its image matrix. No gestures.
package com.github.chrisbanes.photoview;

import android.graphics.Matrix;
import android.widget.ImageView;

/**
 * Scales from the top-left for any value, whereas PhotoView rejects scales outside the levels and
 * zooms about the centre.
 */
public class PhotoViewAttacher {
    private final ImageView imageView;
    private float minimumScale = 1.0f;
    private float mediumScale = 1.75f;
    private float maximumScale = 3.0f;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
    }

    public void setScaleLevels(float minimumScale, float mediumScale, float maximumScale) {
        if (!(minimumScale < mediumScale && mediumScale < maximumScale)) {
            throw new IllegalArgumentException("scale levels must be min < mid < max");
        }
        this.minimumScale = minimumScale;
        this.mediumScale = mediumScale;
        this.maximumScale = maximumScale;
    }

    public float getMinimumScale() { return minimumScale; }

    public float getMediumScale() { return mediumScale; }

    public float getMaximumScale() { return maximumScale; }

    public void setScale(float scale) {
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setImageMatrix(matrix);
    }
}
