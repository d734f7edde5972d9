/*
 * Keeps SpeedDialog's volume equal to the volume seek bar's progress, from 0 to 100, and forwards
 * each change to the callback and the labels.
 */
package app.tempo;

import android.widget.SeekBar;

import app.listener.PlayerTempoSeekListener;

public class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final SpeedDialog dialog;

    public ProgressSeekListener(SpeedDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is not checked, so this runs both for drags and for bar moves made by the plus
        // and minus buttons.
        dialog.volume = progress;
        ((PlayerTempoSeekListener) dialog.callback).setTanpuraVolume(dialog.volume);
        dialog.updateLabels();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
