/*
 * Holds the player screen for the keyboard view's ready callback and overrides nothing, adding no
 * behavior beyond keeping that reference.
 */
package app.gitabitan.core;

import com.evderio.gitabitanplus.PlayerActivity;

import app.ui.grid.KeyboardView;

public class KeyboardReadyListener implements KeyboardView.ReadyListener {
    public final PlayerActivity playerActivity;

    public KeyboardReadyListener(PlayerActivity playerActivity) {
        this.playerActivity = playerActivity;
    }
}
