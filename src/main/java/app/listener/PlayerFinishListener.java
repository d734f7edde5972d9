/*
 * Closes the player screen when the dialog's button is pressed. The button is not checked, so any
 * button this listener is attached to finishes the activity.
 */
package app.listener;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.evderio.gitabitanplus.PlayerActivity;

public class PlayerFinishListener implements MaterialDialog.SingleButtonCallback {
    public final PlayerActivity activity;

    public PlayerFinishListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        activity.finish();
    }
}
