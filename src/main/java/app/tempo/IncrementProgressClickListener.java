package app.tempo;

import android.view.View;

import app.listener.PlayerTempoSeekListener;

public class IncrementProgressClickListener implements View.OnClickListener {
    public final SpeedDialog dialog;

    public IncrementProgressClickListener(SpeedDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.displayTempo < 100) {
            dialog.displayTempo += 1;
            ((PlayerTempoSeekListener) dialog.callback).setTanpuraVolume(dialog.displayTempo);
            dialog.updateLabels();
        }
    }
}
