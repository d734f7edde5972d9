package app.listener;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.evderio.gitabitanplus.PlayerActivity;

/**
 * The instrument dialog's single choice is applied on the positive button, so a selection is
 * simply allowed here.
 */
public class InstrumentChoiceListener implements MaterialDialog.ListCallbackSingleChoice {
    public final PlayerActivity activity;

    public InstrumentChoiceListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
        return true;
    }
}
