/*
 * Builds a dialog for a song's playback tempo: one seek bar, plus minus and plus buttons that each
 * move it one step. Every progress change, whether from a drag or a button, goes through a single
 * listener. That listener updates the shown number, saves two values for the song in shared
 * preferences and applies the tempo to the player. The callback must be a TempoListener, whose
 * activity supplies the song, the context and the playback controller. The dialog is built here
 * but not shown.
 */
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
import com.afollestad.materialdialogs.MaterialDialog;
import com.mikepenz.iconics.IconicsDrawable;

public class TempoDialog {

    public interface TempoCallback {
    }

    public MaterialDialog dialog;

    public TempoDialog(final Context context, final int min, final int max, final float tempo, final int displayBase, final TempoCallback callback) {
        final SeekBar seekBar;
        int layout = R.layout.dialog_tempo;
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.customView(layout, false);
        builder.positiveText("Set");

        dialog = builder.build();

        View customRoot = dialog.getCustomView();

        ImageButton buttonTempoSub = customRoot.findViewById(R.id.buttonTempoSub);
        IconicsDrawable subTempoIcon = new IconicsDrawable(context);
        subTempoIcon.icon(FontAwesome.Icon.faw_minus);
        subTempoIcon.color(Color.WHITE);
        subTempoIcon.backgroundColorRes(R.color.icon_color_active);
        buttonTempoSub.setImageDrawable(subTempoIcon);

        ImageButton buttonTempoPlus = customRoot.findViewById(R.id.buttonTempoPlus);
        IconicsDrawable plusTempoIcon = new IconicsDrawable(context);
        plusTempoIcon.icon(FontAwesome.Icon.faw_plus);
        plusTempoIcon.color(Color.WHITE);
        plusTempoIcon.backgroundColorRes(R.color.icon_color_active);
        buttonTempoPlus.setImageDrawable(plusTempoIcon);

        final TextView displayText = customRoot.findViewById(R.id.tempoText);
        // The shown number is tempo times displayBase, truncated: with tempo 1.25 and displayBase
        // 100 it reads 125.
        displayText.setText(String.valueOf((int) (tempo * displayBase)));

        seekBar = customRoot.findViewById(R.id.seekbarTempo);
        seekBar.setMax(max - min);
        // Progress counts hundredths of tempo above min: with min 50, max 200 and tempo 1.25, the
        // bar runs from 0 to 150 and starts at 75. Because this is set before the listener is
        // attached, opening the dialog saves nothing.
        seekBar.setProgress((int) (tempo * 100) - min);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // The two values run in opposite directions along the bar. With min 50 and max
                // 200, progress 75 gives displayTempo 1.25 and tempo (200 - 75 + 50) / 100 = 1.75.
                // Progress 0 gives 0.5 and 2.5.
                float tempo = (max - progress + min) / 100f;
                float displayTempo = (progress + min) / 100f;

                displayText.setText(String.valueOf((int) (displayBase * displayTempo)));

                TempoListener listener = (TempoListener) callback;
                PlayerActivity activity = listener.activity;
                Context activityContext = activity.context;
                long songId = activity.song.id;
                // Both values go to the preferences file named after the package and are keyed by
                // song id, for example "Tempo42" and "DisplayTempo42". apply writes them in the
                // background.
                activityContext.getSharedPreferences(activityContext.getPackageName(), 0).edit()
                        .putFloat("Tempo" + songId, tempo).apply();

                activityContext.getSharedPreferences(activityContext.getPackageName(), 0).edit()
                        .putFloat("DisplayTempo" + songId, displayTempo).apply();

                // Only tempo reaches the player, not displayTempo, with 0 as the second argument.
                activity.playbackController.setTempo(tempo, 0);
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
                // Stops at the bar's max. Otherwise setProgress fires the listener above, which
                // saves and applies the new value.
                if (seekBar.getProgress() + 1 > seekBar.getMax()) {
                    return;
                }
                seekBar.setProgress(seekBar.getProgress() + 1);
            }
        });
        customRoot.findViewById(R.id.buttonTempoSub).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at 0, the bar's lower end, which displays min / 100.
                if (seekBar.getProgress() - 1 < 0) {
                    return;
                }
                seekBar.setProgress(seekBar.getProgress() - 1);
            }
        });
    }

}
