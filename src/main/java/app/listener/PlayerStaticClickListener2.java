package app.listener;

import android.view.View;

import com.evderio.gitabitanplus.PlayerActivity;

/**
 * The player's instrument button: opens the instrument choice.
 */
public class PlayerStaticClickListener2 implements View.OnClickListener {
    public PlayerActivity activity;

    public PlayerStaticClickListener2(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        PlayerActivity.showInstrumentDialog(activity);
    }
}
