package app.listener;

import android.view.View;

import com.evderio.gitabitanplus.PlayerActivity;

/**
 * The player's play button: plays, or pauses / stops while playing.
 */
public class PlayerPlayClickListener implements View.OnClickListener {
    public PlayerActivity activity;

    public PlayerPlayClickListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onPlay(view);
    }
}
