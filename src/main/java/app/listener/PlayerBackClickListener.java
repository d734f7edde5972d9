package app.listener;

import android.view.View;

import com.evderio.gitabitanplus.PlayerActivity;

/**
 * The player's stop button (shown to premium users only): stops playback.
 */
public class PlayerBackClickListener implements View.OnClickListener {
    public PlayerActivity activity;

    public PlayerBackClickListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.stopPlayback();
    }
}
