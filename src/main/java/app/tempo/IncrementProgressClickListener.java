/*
 * Handles the tanpura volume plus button in SpeedDialog. It raises the shared volume by one, sends
 * it to the callback and updates the labels. Stepping the volume seek bar forward then makes
 * ProgressSeekListener resend the same value.
 */
package app.tempo;

import android.view.View;
import android.widget.SeekBar;

import com.evderio.gitabitanplus.R;

import app.listener.PlayerTempoSeekListener;

public class IncrementProgressClickListener implements View.OnClickListener {
    public final SpeedDialog dialog;

    public IncrementProgressClickListener(SpeedDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // 100 matches the volume seek bar's max set in SpeedDialog.
        if (dialog.volume < 100) {
            dialog.volume += 1;
            ((PlayerTempoSeekListener) dialog.callback).setTanpuraVolume(dialog.volume);
            dialog.updateLabels();
            // The seek bar follows, so a drag goes on from the new value.
            ((SeekBar) dialog.dialog.getCustomView().findViewById(R.id.seekbarVolume)).incrementProgressBy(1);
        }
    }
}
