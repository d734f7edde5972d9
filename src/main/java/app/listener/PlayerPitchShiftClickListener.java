/*
 * Passes a click and its view straight to the player's onPitchShift, so the handling stays in
 * PlayerActivity.
 */
package app.listener;

import android.view.View;

import com.evderio.gitabitanplus.PlayerActivity;

public class PlayerPitchShiftClickListener implements View.OnClickListener {
    public final PlayerActivity activity;

    public PlayerPitchShiftClickListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onPitchShift(view);
    }
}
