package app.listener;

import android.view.View;

import com.evderio.gitabitanplus.PlayerActivity;

public class PlayerBackClickListener implements View.OnClickListener {
    public final PlayerActivity activity;

    public PlayerBackClickListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.stopPlayback();
    }
}
