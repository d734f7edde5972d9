/*
 * Any click shows the tanpura dialog through PlayerActivity's static showTanpuraDialog for the
 * held player; the view is unused.
 */
package app.listener;

import android.view.View;

import com.evderio.gitabitanplus.PlayerActivity;

public class PlayerStaticClickListener implements View.OnClickListener {
    public final PlayerActivity activity;

    public PlayerStaticClickListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        PlayerActivity.showTanpuraDialog(activity);
    }
}
