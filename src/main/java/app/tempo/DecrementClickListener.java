/*
 * Handles the tempo minus button in SpeedDialog. It lowers the dialog's shared tempo by one, sends
 * it to the callback and refreshes the labels. Moving the seek bar then fires TempoSeekListener,
 * which recomputes the same tempo and sends it again.
 */
package app.tempo;

import android.view.View;
import android.widget.SeekBar;

import com.evderio.gitabitanplus.R;

import app.listener.PlayerTempoSeekListener;

public class DecrementClickListener implements View.OnClickListener {
    public final SpeedDialog dialog;
    public final int limit;

    public DecrementClickListener(SpeedDialog dialog, int limit) {
        this.dialog = dialog;
        this.limit = limit;
    }

    @Override
    public void onClick(View v) {
        // limit is the minimum tempo, so a click at the minimum does nothing.
        if (dialog.tempo > limit) {
            dialog.tempo -= 1;
            ((PlayerTempoSeekListener) dialog.callback).setTanpuraTempo(dialog.tempo);
            dialog.updateLabels();
            // The seek bar follows, so a drag goes on from the new value.
            ((SeekBar) dialog.dialog.getCustomView().findViewById(R.id.seekbarTempo)).incrementProgressBy(-1);
        }
    }
}
