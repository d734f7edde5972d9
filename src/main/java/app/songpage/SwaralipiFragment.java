/*
 * Loads a song's swaralipi image from the address in song.swaralipi into a zoomable PhotoView,
 * using Picasso. When the load succeeds, the callback computes a scale that makes the image fill
 * 95% of the screen width. It then sets zoom levels on a PhotoViewAttacher and posts a
 * FitImageRunnable that applies the scale later. photoView is a public field so that the runnable
 * can read the view's scale limits.
 */
package app.songpage;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.chrisbanes.photoview.PhotoView;
import com.evderio.gitabitanplus.R;

import com.github.chrisbanes.photoview.PhotoViewAttacher;
import app.model.Song;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import app.ui.base.BaseFragment;

public class SwaralipiFragment extends BaseFragment {

    public Song song;
    public PhotoView photoView;

    public SwaralipiFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            song = getArguments().getParcelable("song");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_swaralipi, container, false);

        photoView = view.findViewById(R.id.photo_view);
        final String swaralipi = song.swaralipi;

        Picasso.get().load(swaralipi)
                .into(photoView, new Callback() {
                    @Override
                    public void onSuccess() {
                        try {
                            int imageWidth = photoView.getDrawable().getIntrinsicWidth();
                            int windowWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
                            int offset = (int) (windowWidth * 0.05);
                            // Example: a 1080-pixel-wide display gives offset 54, so a 600-pixel
                            // image gets scale (1080 - 54) / 600 = 1.71. The width comes from the
                            // whole display, not from the view.
                            float scale = (float) (windowWidth - offset) / imageWidth;

                            PhotoViewAttacher attacher = new PhotoViewAttacher(photoView);
                            // The three levels are read from the view's current settings and
                            // handed to the new attacher.
                            float fullZoom = photoView.getMinimumScale();
                            float mediumZoom = photoView.getMediumScale();
                            float maxZoom = photoView.getMaximumScale();

                            attacher.setScaleLevels(fullZoom, mediumZoom, maxZoom);
                            // Posting defers setScale until the view's queued work has run. The
                            // runnable then clamps the scale to the levels just set.
                            photoView.post(new FitImageRunnable(SwaralipiFragment.this, scale, attacher));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                    }
                });

        return view;
    }
}
