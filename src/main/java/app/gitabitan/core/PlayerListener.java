package app.gitabitan.core;

import com.evderio.gitabitanplus.PlayerActivity;

import app.ui.grid.KeyboardView;

public class PlayerListener implements KeyboardView.ReadyListener {
    public final PlayerActivity playerActivity;

    public PlayerListener(PlayerActivity playerActivity) {
        this.playerActivity = playerActivity;
    }
}
