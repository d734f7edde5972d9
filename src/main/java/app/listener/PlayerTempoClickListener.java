/*
 * Passes a click and its view to the player's onTempo, keeping the tempo handling inside
 * PlayerActivity.
 */
package app.listener;

import android.view.View;

import com.evderio.gitabitanplus.PlayerActivity;

public class PlayerTempoClickListener implements View.OnClickListener {
    public final PlayerActivity activity;

    public PlayerTempoClickListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onTempo(view);
    }
}
