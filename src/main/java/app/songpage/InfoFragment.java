/*
 * Shows a song's metadata as a vertical list of label and value rows, with dividers between them.
 * The song arrives as the "song" parcelable argument in onCreate. onCreateView then builds one row
 * for each field that Song.isNonEmpty accepts and hands the rows to a KeyValueAdapter. A song with
 * no taal, raag, genre or sub genre therefore yields an empty list.
 */
package app.songpage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evderio.gitabitanplus.R;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;

import app.ui.adapters.KeyValueAdapter;
import app.ui.base.BaseFragment;
import app.model.InfoItem;
import app.model.Song;

import java.util.ArrayList;

public class InfoFragment extends BaseFragment {


    public Song song;

    public InfoFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreateView reads song without a null check, so the fragment must be created with a
        // "song" argument.
        if (getArguments() != null) {
            song = getArguments().getParcelable("song");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_info, container, false);

        ArrayList<InfoItem> infoItems = new ArrayList<>();

        // Row order here is display order: Taal, Raag, Genre, Sub Genre. Each row is skipped on
        // its own, so a song with no raag still shows its genre directly below the taal.
        if (Song.isNonEmpty(song.taal)) infoItems.add(new InfoItem("Taal", song.taal));
        if (Song.isNonEmpty(song.raag)) infoItems.add(new InfoItem("Raag", song.raag));
        if (Song.isNonEmpty(song.getGenreOrEmpty()))
            infoItems.add(new InfoItem("Genre", song.getGenreOrEmpty()));
        if (Song.isNonEmpty(song.getSubGenreOrEmpty()))
            infoItems.add(new InfoItem("Sub Genre",  song.getSubGenreOrEmpty()));

        RecyclerView recyclerView = view.findViewById(R.id.infoRecycler);

        // context comes from BaseFragment. The divider takes the manager's orientation, so its
        // lines run between the vertical rows.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(context, mLayoutManager.getOrientation()));

        KeyValueAdapter mAdapter = new KeyValueAdapter(context, infoItems);
        recyclerView.setAdapter(mAdapter);

        return view;
    }

}
