package app.songpage;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.chrisbanes.photoview.PhotoView;
import com.evderio.gitabitanplus.R;

import d.v.t;

import e.e.a.a.j_2;
import app.model.Song;
import e.i.a.e_2;
import e.i.a.u;

import app.ui.base.BaseFragment;

public class SwaralipiFragment extends BaseFragment {

    public Song song;
    public PhotoView photoView;

    public SwaralipiFragment() {
    }

    @Override
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);
        if (g != null) {
            song = g.getParcelable("song");
        }
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_swaralipi, container, false);

        photoView = view.findViewById(R.id.photo_view);
        final String swaralipi = song.swaralipi;

        u.a().a(swaralipi)
                .a(photoView, new e_2() {
                    @Override
                    public void a() {
                        try {
                            int imageWidth = photoView.getDrawable().getIntrinsicWidth();
                            int windowWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
                            int offset = (int) (windowWidth * 0.05);
                            float scale = (float) (windowWidth - offset) / imageWidth;

                            j_2 attacher = new j_2(photoView);
                            float fullZoom = photoView.getMinimumScale();
                            float mediumZoom = photoView.getMediumScale();
                            float maxZoom = photoView.getMaximumScale();

                            t.a(fullZoom, mediumZoom, maxZoom);
                            attacher.d_4 = fullZoom;
                            attacher.e_4 = mediumZoom;
                            attacher.f = maxZoom;
                            photoView.post(new FitImageRunnable(SwaralipiFragment.this, scale, attacher));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

        return view;
    }
}
