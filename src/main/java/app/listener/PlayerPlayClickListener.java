/*
 * Passes a click and its view straight to the player's onPlay; all playback logic stays in
 * PlayerActivity.
 */
package app.listener;

import android.view.View;

import com.evderio.gitabitanplus.PlayerActivity;

public class PlayerPlayClickListener implements View.OnClickListener {
    public final PlayerActivity activity;

    public PlayerPlayClickListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onPlay(view);
    }
}
