package app.listener;

import android.widget.SeekBar;

import com.evderio.gitabitanplus.PlayerActivity;

/**
 * The player's seek bar: while the user drags it, playback does not move it (see onNoteChanged).
 */
public class PlayerSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final PlayerActivity activity;

    public PlayerSeekBarListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        activity.userSeeking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        activity.userSeeking = false;
    }
}
