package app.listener;

import android.content.Context;

import com.evderio.gitabitanplus.PlayerActivity;

import app.tempo.SpeedDialog;

/**
 * The tanpura settings dialog's callback: keeps "TanpuraTempo" / "TanpuraVolume" and tells the
 * player (the tempo as a factor of 80, the tanpura's channel 1).
 */
public class PlayerTempoSeekListener implements SpeedDialog.ValueCallback {
    public final PlayerActivity activity;

    public PlayerTempoSeekListener(PlayerActivity activity) {
        this.activity = activity;
    }

    public void setTanpuraTempo(int tempo) {
        activity.context.getSharedPreferences(activity.context.getPackageName(), Context.MODE_PRIVATE).edit().putInt("TanpuraTempo", tempo).apply();
        if (activity.playbackController != null)
            activity.playbackController.setTempo(tempo / 80f, 1);
    }

    public void setTanpuraVolume(int volume) {
        activity.context.getSharedPreferences(activity.context.getPackageName(), Context.MODE_PRIVATE).edit().putInt("TanpuraVolume", volume).apply();
        if (activity.playbackController != null)
            activity.playbackController.setVolume(volume, 1);
    }
}
