package app.listener;

import com.evderio.gitabitanplus.MainActivity;

import app.ui.adapters.SongAdapter;

/**
 * The song list's adapter listener; SongAdapter opens the player through activity.
 */
public class MainListener implements SongAdapter.SongListener {
    public final MainActivity activity;

    public MainListener(MainActivity activity) {
        this.activity = activity;
    }
}
