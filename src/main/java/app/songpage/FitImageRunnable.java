package app.songpage;

import e.e.a.a.j_2;

public class FitImageRunnable implements Runnable {
    public final SwaralipiFragment owner;
    public final float scale;
    public final j_2 attacher;

    public FitImageRunnable(SwaralipiFragment owner, float scale, j_2 attacher) {
        this.owner = owner;
        this.scale = scale;
        this.attacher = attacher;
    }

    @Override
    public void run() {
        try {
            attacher.a(scale > owner.photoView.getMaximumScale() ? owner.photoView.getMaximumScale() : scale);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
