package app.gitabitan.core;

import com.evderio.gitabitanplus.PlayerActivity;

import app.ui.grid.KeyboardView;

/**
 * The piano keyboard's ready listener; holds the player page it belongs to.
 */
public class PlayerListener implements KeyboardView.ReadyListener {
    public PlayerActivity playerActivity;

    public PlayerListener(PlayerActivity playerActivity) {
        this.playerActivity = playerActivity;
    }
}
