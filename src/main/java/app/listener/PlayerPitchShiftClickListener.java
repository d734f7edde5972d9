package app.listener;

import android.view.View;

import com.evderio.gitabitanplus.PlayerActivity;

/**
 * The player's pitch button: opens the transpose dialog.
 */
public class PlayerPitchShiftClickListener implements View.OnClickListener {
    public PlayerActivity activity;

    public PlayerPitchShiftClickListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onPitchShift(view);
    }
}
