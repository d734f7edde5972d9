package app.listener;

import android.view.View;

import com.evderio.gitabitanplus.PlayerActivity;

/**
 * The player's tempo button: opens the tempo dialog.
 */
public class PlayerTempoClickListener implements View.OnClickListener {
    public PlayerActivity activity;

    public PlayerTempoClickListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onTempo(view);
    }
}
