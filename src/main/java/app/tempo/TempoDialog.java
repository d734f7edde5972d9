package app.tempo;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.evderio.gitabitanplus.PlayerActivity;
import com.evderio.gitabitanplus.R;

import app.listener.TempoListener;
import e.a.a.h_2;
import e.g.a.c_2;

public class TempoDialog {

    public interface TempoCallback {
    }

    public h_2 dialog;

    public TempoDialog(final Context context, final int min, final int max, final float tempo, final int displayBase, final TempoCallback callback) {
        final SeekBar seekBar;
        int layout = R.layout.dialog_tempo;
        h_2.a builder = new h_2.a(context);
        builder.a(layout, false);
        builder.m = "Set";

        dialog = new h_2(builder);

        View customRoot = dialog.b_3;

        ImageButton buttonTempoSub = customRoot.findViewById(R.id.buttonTempoSub);
        c_2 subTempoIcon = new c_2(context);
        subTempoIcon.a(FontAwesome.a.faw_minus);
        subTempoIcon.a(Color.WHITE);
        subTempoIcon.e(R.color.icon_color_active);
        buttonTempoSub.setImageDrawable(subTempoIcon);

        ImageButton buttonTempoPlus = customRoot.findViewById(R.id.buttonTempoPlus);
        c_2 plusTempoIcon = new c_2(context);
        plusTempoIcon.a(FontAwesome.a.faw_plus);
        plusTempoIcon.a(Color.WHITE);
        plusTempoIcon.e(R.color.icon_color_active);
        buttonTempoPlus.setImageDrawable(plusTempoIcon);

        final TextView displayText = customRoot.findViewById(R.id.tempoText);
        displayText.setText(String.valueOf((int) (tempo * displayBase)));

        seekBar = customRoot.findViewById(R.id.seekbarTempo);
        seekBar.setMax((max - min) / (1));
        seekBar.setProgress((int) (tempo * 100) - min);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                float tempo = (max - progress + (1) * min) / 100f;
                float displayTempo = (progress * (1) + min) / 100f;

                displayText.setText(String.valueOf((int) (displayBase * displayTempo)));

                TempoListener listener = (TempoListener) callback;
                PlayerActivity activity = listener.activity;
                Context activityContext = activity.context;
                long songId = activity.song.id;
                activityContext.getSharedPreferences(activityContext.getPackageName(), 0).edit()
                        .putFloat("Tempo" + songId, tempo).apply();

                PlayerActivity displayActivity = listener.activity;
                Context displayContext = displayActivity.context;
                long displaySongId = displayActivity.song.id;
                displayContext.getSharedPreferences(displayContext.getPackageName(), 0).edit()
                        .putFloat("DisplayTempo" + displaySongId, displayTempo).apply();

                listener.activity.tanpuraPlayer.start(tempo, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        customRoot.findViewById(R.id.buttonTempoPlus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (seekBar.getProgress() + (1) > seekBar.getMax()) {
                    return;
                }
                seekBar.setProgress(seekBar.getProgress() + (1));
            }
        });
        customRoot.findViewById(R.id.buttonTempoSub).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (seekBar.getProgress() - (1) < 0) {
                    return;
                }
                seekBar.setProgress(seekBar.getProgress() - (1));
            }
        });
    }

}
