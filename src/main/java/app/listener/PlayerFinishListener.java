package app.listener;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.evderio.gitabitanplus.PlayerActivity;

/**
 * "No" in the missing sound files prompt: leaves the player.
 */
public class PlayerFinishListener implements MaterialDialog.SingleButtonCallback {
    public PlayerActivity activity;

    public PlayerFinishListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        activity.finish();
    }
}
