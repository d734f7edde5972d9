package app.listener;

import com.evderio.gitabitanplus.PlayerActivity;

import app.tempo.TempoDialog;

/**
 * The tempo dialog's callback; TempoDialog keeps the tempo and tells the player through activity.
 */
public class TempoListener implements TempoDialog.TempoCallback {
    public final PlayerActivity activity;

    public TempoListener(PlayerActivity activity) {
        this.activity = activity;
    }
}
