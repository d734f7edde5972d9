/*
 * Any click shows the instrument dialog through PlayerActivity's static showInstrumentDialog for
 * the held player; the clicked view is not used.
 */
package app.listener;

import android.view.View;

import com.evderio.gitabitanplus.PlayerActivity;

public class PlayerStaticClickListener2 implements View.OnClickListener {
    public final PlayerActivity activity;

    public PlayerStaticClickListener2(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        PlayerActivity.showInstrumentDialog(activity);
    }
}
