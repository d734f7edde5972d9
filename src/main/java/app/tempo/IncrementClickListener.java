package app.tempo;

import android.view.View;

import app.listener.PlayerTempoSeekListener;

public class IncrementClickListener implements View.OnClickListener {
    public final SpeedDialog dialog;
    public final int limit;

    public IncrementClickListener(SpeedDialog dialog, int limit) {
        this.dialog = dialog;
        this.limit = limit;
    }

    @Override
    public void onClick(View view) {
        if (dialog.tempo < limit) {
            dialog.tempo += 1;
            ((PlayerTempoSeekListener) dialog.callback).setTanpuraTempo(dialog.tempo);
            dialog.updateLabels();
        }
    }
}
