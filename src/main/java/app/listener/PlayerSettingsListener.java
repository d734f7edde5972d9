/*
 * Builds an intent for the settings screen from the player's context and starts it from the
 * player, which stays open behind it. The pressed button is not checked.
 */
package app.listener;

import android.content.Intent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.evderio.gitabitanplus.PlayerActivity;
import com.evderio.gitabitanplus.SettingsActivity;

/**
 * "Yes" in the missing sound files prompt: opens Settings, where the sound files are rebuilt.
 */
public class PlayerSettingsListener implements MaterialDialog.SingleButtonCallback {
    public final PlayerActivity activity;

    public PlayerSettingsListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        Intent intent = new Intent(activity.context, SettingsActivity.class);
        // CLEAR_TOP reuses a settings screen already in the task and closes anything above it,
        // instead of stacking a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }
}
