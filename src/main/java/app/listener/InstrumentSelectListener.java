/*
 * Applies the instrument picked in a single-choice dialog when its button is pressed: the index is
 * saved under "InstrumentIndex", passed to the playback controller, and the controls are
 * refreshed.
 */
package app.listener;

import android.content.Context;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.evderio.gitabitanplus.PlayerActivity;

public class InstrumentSelectListener implements MaterialDialog.SingleButtonCallback {
    public final PlayerActivity activity;

    public InstrumentSelectListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        int selected = dialog.getSelectedIndex();
        activity.context.getSharedPreferences(activity.context.getPackageName(), Context.MODE_PRIVATE).edit().putInt("InstrumentIndex", selected).apply();
        activity.playbackController.setInstrument(selected);
        // Runs after setInstrument so the refreshed controls reflect the new instrument.
        activity.updateControls();
    }
}
