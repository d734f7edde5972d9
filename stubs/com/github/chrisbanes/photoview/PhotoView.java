// Stand-in for PhotoView (not served here): an image view with its own PhotoViewAttacher
// (zoom levels and a scale applied to the image matrix).
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {
    private final PhotoViewAttacher attacher;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attacher = new PhotoViewAttacher(this);
    }

    public float getMinimumScale() { return attacher.getMinimumScale(); }

    public float getMediumScale() { return attacher.getMediumScale(); }

    public float getMaximumScale() { return attacher.getMaximumScale(); }
}
