/*
 * Applies a zoom level to the PhotoView of a SwaralipiFragment once run from the view's message
 * queue.
 */
package app.songpage;

import com.github.chrisbanes.photoview.PhotoViewAttacher;

public class FitImageRunnable implements Runnable {
    public final SwaralipiFragment owner;
    public final float scale;
    public final PhotoViewAttacher attacher;

    public FitImageRunnable(SwaralipiFragment owner, float scale, PhotoViewAttacher attacher) {
        this.owner = owner;
        this.scale = scale;
        this.attacher = attacher;
    }

    @Override
    public void run() {
        try {
            // The requested scale is clamped between the view's minimum and maximum scale, so an
            // out-of-range fit never reaches the attacher.
            attacher.setScale(Math.max(owner.photoView.getMinimumScale(), Math.min(owner.photoView.getMaximumScale(), scale)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
