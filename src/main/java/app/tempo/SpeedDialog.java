/*
 * Builds a dialog with two controls, tanpura tempo and tanpura volume, each made of a seek bar
 * plus minus and plus buttons. The constructor inflates the custom layout and stores the starting
 * values in the public tempo and volume fields. It then wires six listener objects that read and
 * write those fields, report each new value through the callback and call updateLabels. Tempo is
 * kept as an absolute value, while its seek bar holds an offset from the minimum; volume maps one
 * to one onto a 0 to 100 bar. The dialog is built here but not shown.
 */
package app.tempo;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.evderio.gitabitanplus.R;

import com.afollestad.materialdialogs.MaterialDialog;
import com.mikepenz.iconics.IconicsDrawable;

public class SpeedDialog {
    public MaterialDialog dialog;
    /**
     * Every listener casts this to PlayerTempoSeekListener before calling it, so the callback
     * passed in must be one.
     */
    public ValueCallback callback;
    public Context context;

    public TextView tempoText;
    public TextView volumeText;

    /**
     * tempo and volume are shared state: the listeners change them and updateLabels displays them.
     */
    public int tempo;
    public int volume;

    /**
     * Empty marker type; callers pass an object that the listeners can cast to
     * PlayerTempoSeekListener.
     */
    public interface ValueCallback {
    }

    public SpeedDialog(final Context context, int maxTempo, int minTempo, int tempo, int volume, ValueCallback callback) {
        int layout = R.layout.dialog_speed;
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.customView(layout, false);
        builder.positiveText(android.R.string.yes);

        dialog = builder.build();
        // The custom view exists only once build has run, so all view lookups come after it.
        View customRoot = dialog.getCustomView();

        this.tempo = tempo;
        this.volume = volume;
        this.callback = callback;
        this.context = context;

        tempoText = customRoot.findViewById(R.id.tanpuraTempo);
        volumeText = customRoot.findViewById(R.id.tanpuraVolume);

        SeekBar tempoSeekBar = customRoot.findViewById(R.id.seekbarTempo);
        // Example: minTempo 40, maxTempo 200 and tempo 100 give a bar from 0 to 160 at progress
        // 60. TempoSeekListener adds the 40 back.
        tempoSeekBar.setMax(maxTempo - minTempo);
        tempoSeekBar.setProgress(this.tempo - minTempo);
        // The listener is attached after setProgress, so placing the starting position sends
        // nothing to the callback.
        tempoSeekBar.setOnSeekBarChangeListener(new TempoSeekListener(this, minTempo));

        ImageButton buttonTempoSub = customRoot.findViewById(R.id.buttonTempoSub);
        IconicsDrawable subTempoIcon = new IconicsDrawable(context);
        subTempoIcon.icon(FontAwesome.Icon.faw_minus);
        subTempoIcon.color(Color.WHITE);
        subTempoIcon.backgroundColorRes(R.color.icon_color_active);
        buttonTempoSub.setImageDrawable(subTempoIcon);
        // The minus button gets minTempo as its floor and the plus button gets maxTempo as its
        // ceiling, matching the two ends of the bar.
        buttonTempoSub.setOnClickListener(new DecrementClickListener(this, minTempo));

        ImageButton buttonTempoPlus = customRoot.findViewById(R.id.buttonTempoPlus);
        IconicsDrawable plusTempoIcon = new IconicsDrawable(context);
        plusTempoIcon.icon(FontAwesome.Icon.faw_plus);
        plusTempoIcon.color(Color.WHITE);
        plusTempoIcon.backgroundColorRes(R.color.icon_color_active);
        buttonTempoPlus.setImageDrawable(plusTempoIcon);
        buttonTempoPlus.setOnClickListener(new IncrementClickListener(this, maxTempo));

        SeekBar tanpuraSeekBar = customRoot.findViewById(R.id.seekbarVolume);
        // Volume uses the raw progress with no offset, which is why the volume buttons hard-code 0
        // and 100.
        tanpuraSeekBar.setMax(100);
        tanpuraSeekBar.setProgress(this.volume);
        tanpuraSeekBar.setOnSeekBarChangeListener(new ProgressSeekListener(this));


        ImageButton buttonTanpuraSub = customRoot.findViewById(R.id.buttonTanpuraSub);
        IconicsDrawable subTanpuraIcon = new IconicsDrawable(context);
        subTanpuraIcon.icon(FontAwesome.Icon.faw_minus);
        subTanpuraIcon.color(Color.WHITE);
        subTanpuraIcon.backgroundColorRes(R.color.icon_color_active);
        buttonTanpuraSub.setImageDrawable(subTanpuraIcon);
        buttonTanpuraSub.setOnClickListener(new DecrementProgressClickListener(this));

        ImageButton buttonTanpuraPlus = customRoot.findViewById(R.id.buttonTanpuraPlus);
        IconicsDrawable plusTanpuraIcon = new IconicsDrawable(context);
        plusTanpuraIcon.icon(FontAwesome.Icon.faw_plus);
        plusTanpuraIcon.color(Color.WHITE);
        plusTanpuraIcon.backgroundColorRes(R.color.icon_color_active);
        buttonTanpuraPlus.setImageDrawable(plusTanpuraIcon);
        buttonTanpuraPlus.setOnClickListener(new IncrementProgressClickListener(this));

        // Fills both labels with the starting values, since no listener has fired yet.
        updateLabels();
    }

    /**
     * Shows tempo and volume as plain integers; each listener calls this after changing a field.
     */
    public final void updateLabels() {
        tempoText.setText(String.valueOf(tempo));
        volumeText.setText(String.valueOf(volume));
    }

}
