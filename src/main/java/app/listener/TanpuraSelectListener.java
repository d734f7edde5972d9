/*
 * Applies the tanpura chosen in a single-choice dialog when its button is pressed: the index is
 * saved under "Tanpura", passed to setTanpura, and the controls are refreshed.
 */
package app.listener;

import android.content.Context;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.evderio.gitabitanplus.PlayerActivity;

public class TanpuraSelectListener implements MaterialDialog.SingleButtonCallback {
    public final PlayerActivity activity;

    public TanpuraSelectListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        int selected = dialog.getSelectedIndex();
        activity.context.getSharedPreferences(activity.context.getPackageName(), Context.MODE_PRIVATE).edit().putInt("Tanpura", selected).apply();
        // playbackController is used without a null check, so it must be set by the time the
        // dialog button is pressed.
        activity.playbackController.setTanpura(selected);
        activity.updateControls();
    }
}
