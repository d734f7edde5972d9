/*
 * A click calls the player's stopPlayback. The view is ignored, so any view this listener is set
 * on stops playback.
 */
package app.listener;

import android.view.View;

import com.evderio.gitabitanplus.PlayerActivity;

public class PlayerStopClickListener implements View.OnClickListener {
    public final PlayerActivity activity;

    public PlayerStopClickListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.stopPlayback();
    }
}
