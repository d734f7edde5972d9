/*
 * Converts the tempo seek bar's zero-based progress back into SpeedDialog's absolute tempo and
 * forwards each change to the callback and the labels.
 */
package app.tempo;

import android.widget.SeekBar;

import app.listener.PlayerTempoSeekListener;

public class TempoSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final SpeedDialog dialog;
    public final int offset;

    public TempoSeekListener(SpeedDialog dialog, int offset) {
        this.dialog = dialog;
        this.offset = offset;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // offset is the minimum tempo: with a minimum of 40, progress 60 sets tempo to 100.
        dialog.tempo = progress + offset;
        ((PlayerTempoSeekListener) dialog.callback).setTanpuraTempo(dialog.tempo);
        dialog.updateLabels();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
