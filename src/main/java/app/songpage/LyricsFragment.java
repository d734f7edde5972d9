/*
 * Shows a song's lyrics in a single text view. The song is taken from the fragment's "song"
 * parcelable argument in onCreate, before the view is built.
 */
package app.songpage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evderio.gitabitanplus.R;

import app.ui.base.BaseFragment;
import app.model.Song;

public class LyricsFragment extends BaseFragment {

    public Song song;

    public LyricsFragment() {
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
        View view = inflater.inflate(R.layout.fragment_lyrics, container, false);
        TextView lyricsText = view.findViewById(R.id.lyricsText);
        // song must have been supplied as an argument, since onCreateView reads it without a null
        // check.
        lyricsText.setText(song.lyrics);
        return view;
    }

}
