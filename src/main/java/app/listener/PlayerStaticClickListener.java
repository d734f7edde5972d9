package app.listener;

import android.view.View;

import com.evderio.gitabitanplus.PlayerActivity;

/**
 * The player's tanpura button: opens the tanpura choice.
 */
public class PlayerStaticClickListener implements View.OnClickListener {
    public PlayerActivity activity;

    public PlayerStaticClickListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        PlayerActivity.showTanpuraDialog(activity);
    }
}
