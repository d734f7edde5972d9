package app.tempo;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.evderio.gitabitanplus.R;

import e.a.a.h_2;
import e.g.a.c_2;

public class SpeedDialog {
    public h_2 dialog;
    public ValueCallback callback;
    public Context context;

    public TextView tempoText;
    public TextView displayText;

    public int tempo;
    public int displayTempo;

    public interface ValueCallback {
    }

    public SpeedDialog(final Context context, int maxTempo, int minTempo, int tempo, int volume, ValueCallback callback) {
        int layout = R.layout.dialog_speed;
        h_2.a builder = new h_2.a(context);
        builder.a(layout, false);
        builder.b(android.R.string.yes);

        dialog = new h_2(builder);
        View customRoot = dialog.b_3;

        this.tempo = tempo;
        this.displayTempo = volume;
        this.callback = callback;
        this.context = context;

        tempoText = customRoot.findViewById(R.id.tanpuraTempo);
        displayText = customRoot.findViewById(R.id.tanpuraVolume);

        SeekBar tempoSeekBar = customRoot.findViewById(R.id.seekbarTempo);
        tempoSeekBar.setMax(maxTempo - minTempo);
        tempoSeekBar.setProgress(this.tempo - minTempo);
        tempoSeekBar.setOnSeekBarChangeListener(new TempoSeekListener(this, minTempo));

        ImageButton buttonTempoSub = customRoot.findViewById(R.id.buttonTempoSub);
        c_2 subTempoIcon = new c_2(context);
        subTempoIcon.a(FontAwesome.a.faw_minus);
        subTempoIcon.a(Color.WHITE);
        subTempoIcon.e(R.color.icon_color_active);
        buttonTempoSub.setImageDrawable(subTempoIcon);
        buttonTempoSub.setOnClickListener(new DecrementClickListener(this, minTempo));

        ImageButton buttonTempoPlus = customRoot.findViewById(R.id.buttonTempoPlus);
        c_2 plusTempoIcon = new c_2(context);
        plusTempoIcon.a(FontAwesome.a.faw_plus);
        plusTempoIcon.a(Color.WHITE);
        plusTempoIcon.e(R.color.icon_color_active);
        buttonTempoPlus.setImageDrawable(plusTempoIcon);
        buttonTempoPlus.setOnClickListener(new IncrementClickListener(this, maxTempo));

        SeekBar tanpuraSeekBar = customRoot.findViewById(R.id.seekbarVolume);
        tanpuraSeekBar.setMax(100);
        tanpuraSeekBar.setProgress(this.displayTempo);
        tanpuraSeekBar.setOnSeekBarChangeListener(new ProgressSeekListener(this));


        ImageButton buttonTanpuraSub = customRoot.findViewById(R.id.buttonTanpuraSub);
        c_2 subTanpuraIcon = new c_2(context);
        subTanpuraIcon.a(FontAwesome.a.faw_minus);
        subTanpuraIcon.a(Color.WHITE);
        subTanpuraIcon.e(R.color.icon_color_active);
        buttonTanpuraSub.setImageDrawable(subTanpuraIcon);
        buttonTanpuraSub.setOnClickListener(new DecrementProgressClickListener(this));

        ImageButton buttonTanpuraPlus = customRoot.findViewById(R.id.buttonTanpuraPlus);
        c_2 plusTanpuraIcon = new c_2(context);
        plusTanpuraIcon.a(FontAwesome.a.faw_plus);
        plusTanpuraIcon.a(Color.WHITE);
        plusTanpuraIcon.e(R.color.icon_color_active);
        buttonTanpuraPlus.setImageDrawable(plusTanpuraIcon);
        buttonTanpuraPlus.setOnClickListener(new IncrementProgressClickListener(this));

        updateLabels();
    }

    public final void updateLabels() {
        tempoText.setText(String.valueOf(tempo));
        displayText.setText(String.valueOf(displayTempo));
    }

}
