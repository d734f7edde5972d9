package app.listener;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.evderio.gitabitanplus.PlayerActivity;

/**
 * The instrument and tanpura dialogs apply their single choice on the positive button, so a
 * selection is simply allowed here.
 */
public class PlayerChoiceListener implements MaterialDialog.ListCallbackSingleChoice {
    public final PlayerActivity activity;

    public PlayerChoiceListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
        return true;
    }
}
