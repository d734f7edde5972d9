/*
 * Shows one song, read from the launching intent's "song" extra, as three swipeable pages: lyrics,
 * notation and info. When the song has audio, it drives playback through a SongPlayer and the
 * shared MusicEngine singleton. onCreate builds the pages and gives each bottom-bar button a
 * listener object built with this activity. It then starts the engine and triggers onFinished,
 * which loads notes, sets the tanpura and refreshes the controls. SongPlayer reports back through
 * the PlayerListener callbacks, which move the seek bar, light keyboard keys and call
 * updateControls. Starting pitch, instrument and tanpura come from shared preferences, and the
 * chosen pitch is written back.
 */
package com.evderio.gitabitanplus;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;
import com.evderio.gitabitanplus.custom.MyViewPager;
import com.evderio.music.MusicEngine;

import e.f.b.b.c.q.f_2;
import app.player.SongPlayer;
import app.listener.PlayerStaticClickListener2;
import app.listener.PlayerTempoClickListener;
import app.listener.PlayerPitchShiftClickListener;
import app.listener.PlayerStaticClickListener;
import app.listener.PlayerChoiceListener;
import app.listener.TanpuraSelectListener;
import app.listener.InstrumentSelectListener;
import app.listener.TempoListener;
import app.listener.PlayerTempoSeekListener;
import app.listener.PlayerPageListener;
import app.listener.PlayerFinishListener;
import app.listener.PlayerSettingsListener;
import app.gitabitan.core.KeyboardReadyListener;
import app.listener.PlayerSeekBarListener;
import app.listener.PlayerPlayClickListener;
import app.listener.PlayerStopClickListener;
import app.ui.base.BaseActivity;
import app.ui.base.FragmentTabAdapter;
import app.ui.grid.KeyboardView;
import app.tempo.TempoDialog;
import app.tempo.SpeedDialog;
import app.songpage.InfoFragment;
import app.songpage.LyricsFragment;
import app.songpage.SwaralipiFragment;
import app.billing.AdManager;
import app.model.NoteEvent;
import app.model.Song;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Music Player Page.
 */

public class PlayerActivity extends BaseActivity implements AudioManager.OnAudioFocusChangeListener, SongPlayer.PlayerListener {

    /**
     * The song from the "song" intent extra; each page fragment receives this same object in its
     * arguments.
     */
    public Song song;
    public TempoDialog tempoDialog;
    public SpeedDialog tanpuraDialog;
    /**
     * Stays null when the song has no audio; the lifecycle and playback methods check for that
     * before using it.
     */
    public SongPlayer playbackController;
    public FragmentTabAdapter pagerAdapter;
    /**
     * While true, onNoteChanged leaves the seek bar alone so note updates do not fight the user's
     * drag.
     */
    public boolean userSeeking = false;
    public AppCompatSeekBar positionSeekBar;
    public ImageButton playButton;
    public ImageButton stopButton;
    public Button tempoButton;
    public Button pitchButton;
    public Button instrumentButton;
    public Button tanpuraButton;

    /**
     * Created in onNotesLoaded for type 0 and replaced on each such load; null until then, so
     * every use checks it.
     */
    public KeyboardView pianoView;

    /**
     * Set just before the settings screen opens so onPause keeps playback going; onResume clears
     * it again.
     */
    public boolean openingSettings = false;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_player;
    }

    @Override
    public String getToolbarTitle() {
        return getString(R.string.app_name);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read only here, so a change made on the settings screen takes effect the next time a
        // player opens; the default true keeps the screen on.
        boolean keepAwake = context.getSharedPreferences(context.getPackageName(), MODE_PRIVATE).getBoolean("AwakeSettings", true);
        if (keepAwake) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        song = getIntent().getParcelableExtra("song");

        // Without audio the bottom controls are hidden and no SongPlayer is made.
        if (!song.hasAudio()) {
            findViewById(R.id.bottom_bar).setVisibility(View.GONE);
        }

        // Adding FragmentTabAdapter to the ViewPager

        MyViewPager viewPager = findViewById(R.id.viewpager);
        pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager());

        // Pages go in as lyrics, notation, info, and titles are added in the same order so each
        // index matches its fragment.
        LyricsFragment lyricsFragment = new LyricsFragment();
        Bundle lyricsArgs = new Bundle();
        lyricsArgs.putParcelable("song", song);
        lyricsFragment.setArguments(lyricsArgs);
        pagerAdapter.fragments.add(lyricsFragment);
        pagerAdapter.titles.add("Lyrics");

        SwaralipiFragment swaraFragment = new SwaralipiFragment();
        Bundle swaraArgs = new Bundle();
        swaraArgs.putParcelable("song", song);
        swaraFragment.setArguments(swaraArgs);
        pagerAdapter.fragments.add(swaraFragment);
        pagerAdapter.titles.add("Notation");

        InfoFragment infoFragment = new InfoFragment();
        Bundle infoArgs = new Bundle();
        infoArgs.putParcelable("song", song);
        infoFragment.setArguments(infoArgs);
        pagerAdapter.fragments.add(infoFragment);
        pagerAdapter.titles.add("Info");

        viewPager.setAdapter(pagerAdapter);

        viewPager.addOnPageChangeListener(new PlayerPageListener(this));

        playButton = findViewById(R.id.play_button);
        stopButton = findViewById(R.id.stop_button);
        tempoButton = findViewById(R.id.tempo_label);
        pitchButton = findViewById(R.id.pitch_label);
        positionSeekBar = findViewById(R.id.seekbar);
        instrumentButton = findViewById(R.id.instrument_label);
        tanpuraButton = findViewById(R.id.tanpuraButton);

        {
            IconicsDrawable icon = new IconicsDrawable(context);
            icon.icon(FontAwesome.Icon.faw_stop);
            icon.color(Color.BLACK);
            icon.sizeDp(15);
            stopButton.setImageDrawable(icon);
            // When f_2.e(context) is false the separate stop button is hidden; updateControls then
            // gives the play button a stop icon while playing, so one button starts and stops.
            if (!f_2.e(context)) {
                stopButton.setVisibility(View.GONE);
            }
        }
        {
            IconicsDrawable icon = new IconicsDrawable(context);
            icon.icon(FontAwesome.Icon.faw_tachometer_alt);
            icon.color(Color.WHITE);
            icon.sizeDp(20);
            setCompoundDrawableByGravity(tempoButton, Gravity.LEFT, icon);
        }
        {
            IconicsDrawable icon = new IconicsDrawable(context);
            icon.icon(FontAwesome.Icon.faw_sort);
            icon.color(Color.WHITE);
            icon.sizeDp(16);
            setCompoundDrawableByGravity(pitchButton, Gravity.RIGHT, icon);
        }

        positionSeekBar.setOnSeekBarChangeListener(new PlayerSeekBarListener(this));

        playButton.setOnClickListener(new PlayerPlayClickListener(this));

        stopButton.setOnClickListener(new PlayerStopClickListener(this));

        tempoButton.setOnClickListener(new PlayerTempoClickListener(this));

        pitchButton.setOnClickListener(new PlayerPitchShiftClickListener(this));

        tanpuraButton.setOnClickListener(new PlayerStaticClickListener(this));

        instrumentButton.setOnClickListener(new PlayerStaticClickListener2(this));

        // The tempo dialog spans 10 to 200 and is built with f_2.a(context, song.id) and the
        // song's own tempo; TempoListener receives its changes.
        tempoDialog = new TempoDialog(context, 10, 200, f_2.a(context, song.id), song.tempo, new TempoListener(this));

        // Tanpura speed and volume start from the saved "TanpuraTempo" (default 80) and
        // "TanpuraVolume" (default 20).
        tanpuraDialog = new SpeedDialog(context, 160, 40,
                context.getSharedPreferences(context.getPackageName(), MODE_PRIVATE).getInt("TanpuraTempo", 80),
                context.getSharedPreferences(context.getPackageName(), MODE_PRIVATE).getInt("TanpuraVolume", 20),
                new PlayerTempoSeekListener(this));

        if (song.hasAudio()) {
            // The saved tanpura tempo is passed as a factor of 80: the default 80 gives 1.0 and a
            // saved 120 gives 1.5. Pitch index defaults to 3 and instrument index to 0.
            playbackController = new SongPlayer(
                    context,
                    song,
                    f_2.a(context, song.id),
                    context.getSharedPreferences(context.getPackageName(), MODE_PRIVATE).getInt("PitchIndex", 3),
                    context.getSharedPreferences(context.getPackageName(), MODE_PRIVATE).getInt("InstrumentIndex", 0),
                    context.getSharedPreferences(context.getPackageName(), MODE_PRIVATE).getInt("TanpuraTempo", 80) / 80f,
                    context.getSharedPreferences(context.getPackageName(), MODE_PRIVATE).getInt("TanpuraVolume", 20),
                    this
            );
            // Focus is requested for music here and given back in onDestroy; losing it later stops
            // playback through onAudioFocusChange.
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null)
                audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

            // Start the native engine with the device's output sample rate and buffer size
            String sampleRate = null;
            String framesPerBuffer;
            if (audioManager != null) {
                sampleRate = audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE);
                framesPerBuffer = audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER);
            } else {
                framesPerBuffer = null;
            }
            if (framesPerBuffer == null)
                framesPerBuffer = "512";
            // Falls back to 44100 Hz and 512 frames when the device reports nothing, so a null
            // sample rate and a null buffer size give {44100, 512}.
            long[] engineParams = {Integer.parseInt(sampleRate == null ? "44100" : sampleRate), Integer.parseInt(framesPerBuffer)};
            // MusicEngine.INSTANCE is one shared engine, so an engine left by an earlier player is
            // destroyed before init builds a fresh one with these parameters.
            if (MusicEngine.INSTANCE.isCreated()) {
                MusicEngine.INSTANCE.destroy();
            }
            MusicEngine.INSTANCE.init(engineParams);
            // Marks the controller as running on the engine; onPitchShift only stops and reloads
            // notes once this is true.
            playbackController.initialized = true;
            // Calling onFinished through the controller's listener starts the first note load;
            // when that listener is this activity, onFinished loads notes, applies the saved
            // tanpura and refreshes the controls.
            playbackController.listener.onFinished();
        }

        TextView textView = findViewById(R.id.page_title);
        textView.setText(song.name);

        textView = findViewById(R.id.bottom_text);
        textView.setText(song.getGenreLabel());

        // Runs even without a controller, so the tempo label is filled for songs without audio
        // too.
        updateControls();

        // Songs with audio are logged with an " (A)" suffix on the name.
        logSelectContent("song-selected", song.name + (song.hasAudio() ? " (A)" : ""));

        if (!f_2.e(context)) {
            {
                AdManager adManager = AdManager.instance;
                // With the counter at 1, the first two openings raise it to 2 and 3. The third
                // sees 3, shows the interstitial and resets to 1, so every third opening shows
                // one.
                if ((adManager.counter % 3) == 0) {
                    adManager.counter = 1;
                    // Display the interstitial.
                    adManager.showInterstitial(context);
                } else {
                    adManager.counter++;
                }
            }
        }
    }

    /**
     * Lists the controller's swaraNames with the saved "Tanpura" index (default 0) preselected;
     * TanpuraSelectListener handles Choose. Needs a non-null playbackController.
     */
    public static void showTanpuraDialog(final PlayerActivity activity) {
        new MaterialDialog.Builder(activity.context).title("Tanpura").items(activity.playbackController.swaraNames).itemsCallbackSingleChoice(activity.context.getSharedPreferences(activity.context.getPackageName(), MODE_PRIVATE).getInt("Tanpura", 0), new PlayerChoiceListener(activity))
                .negativeText(android.R.string.cancel).positiveText("Choose").onPositive(new TanpuraSelectListener(activity)).show();
    }

    /**
     * Lists the controller's instrumentNames with the saved "InstrumentIndex" (default 0)
     * preselected; InstrumentSelectListener handles Choose. Needs a non-null playbackController.
     */
    public static void showInstrumentDialog(final PlayerActivity activity) {
        new MaterialDialog.Builder(activity.context).title("Instrument").items(activity.playbackController.instrumentNames).itemsCallbackSingleChoice(activity.context.getSharedPreferences(activity.context.getPackageName(), MODE_PRIVATE).getInt("InstrumentIndex", 0), new PlayerChoiceListener(activity))
                .negativeText(android.R.string.cancel).positiveText("Choose").onPositive(new InstrumentSelectListener(activity)).show();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // onPrepareOptionsMenu runs each time the menu is about to show, so clearing first keeps
        // the items from piling up.
        menu.clear();
        // Ids 2 and 3 are the ones onOptionsItemSelected acts on.
        MenuItem settings = menu.add(0, 2, 0, "Settings");
        settings.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        IconicsDrawable icon = new IconicsDrawable(context);
        icon.icon(FontAwesome.Icon.faw_cog);
        icon.color(Color.BLACK);
        icon.actionBar();
        settings.setIcon(icon);
        MenuItem tanpuraSettings = menu.add(0, 3, 0, "Tanpura Settings");
        tanpuraSettings.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 1) {
            // no action
        } else if (item.getItemId() == 2) {
            // Set before leaving so that onPause does not stop playback for the trip to settings.
            openingSettings = true;
            // Pause or stop is chosen by f_2.e(context), the same split onPlay uses.
            if (f_2.e(context))
                pausePlayback();
            else
                stopPlayback();
            Intent intent = new Intent(context, SettingsActivity.class);
            // CLEAR_TOP reuses a settings screen already in the back stack rather than stacking
            // another.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (item.getItemId() == 3) {
            // The dialog is built once in onCreate and reused; showing it only when hidden avoids
            // a second show on repeated taps.
            if (!tanpuraDialog.dialog.isShowing()) {
                tanpuraDialog.dialog.show();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!f_2.e(context))
            AdManager.instance.resumeBanner(context, findViewById(R.id.adView));
        openingSettings = false;
        // Re-reads the keyboard setting, which may have changed on the settings screen.
        updatePianoVisibility();
    }

    @Override
    public void onPause() {
        if (!f_2.e(context))
            AdManager.instance.pauseBanner(context, findViewById(R.id.adView));
        // Playback stops here only when f_2.e(context) is false and the pause was not caused by
        // opening settings.
        if (!openingSettings && !f_2.e(context))
            stopPlayback();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Stops the controller and destroys the shared engine; stopEngine checks that the engine
        // exists, so an earlier call from onBackPressed does no harm.
        stopEngine();
        // Gives back the focus requested in onCreate.
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null)
            audioManager.abandonAudioFocus(this);
        super.onDestroy();
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Android's focus-loss codes (loss, transient loss, transient loss with ducking) are all
        // negative, so any loss stops playback; gains are positive and ignored.
        if (focusChange <= 0){
            if (playbackController != null)
                playbackController.stop(false);
        }
    }

    @Override
    public void onBackPressed() {
        stopEngine();
        super.onBackPressed();
    }

    public final void updatePianoVisibility() {
        if (pianoView != null) {
            // f_2.d(context) decides whether the keyboard shows; the same value backs the Piano
            // View row on the settings screen.
            pianoView.setVisibility(f_2.d(context) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Works as a toggle: while playing it pauses or stops; otherwise it posts the ongoing
     * now-playing notification and starts the controller.
     */
    public void onPlay(View view) {
        if (playbackController == null)
            return;
        if (playbackController.playing) {
            if (f_2.e(context))
                pausePlayback();
            else
                stopPlayback();
            return;
        }
        String message = "Playing " + song.name;
        Intent intent = new Intent(context, PlayerActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings this running player forward from the notification
        // instead of opening a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The song goes along, for a new player when this one is gone.
        intent.putExtra("song", song);
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context, "songPlaying")
                        .setSmallIcon(R.drawable.info_black)
                        .setTicker(message)
                        .setWhen(System.currentTimeMillis())
                        .setContentTitle(getString(R.string.app_name))
                        .setContentText(message)
                        .setContentIntent(pIntent)
                        .setOngoing(true)
                        .setSound(null)
                        .setColor(ContextCompat.getColor(context, R.color.colorAccent));

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                // Channels are needed from Android O on; creating one again with an existing id
                // leaves that channel's settings as they are, so repeating this on every play is
                // harmless.
                NotificationChannel notificationChannel = new NotificationChannel("songPlaying", "Now Playing", importance);
                notificationChannel.setDescription("Shows currently playing song");
                notificationChannel.setSound(null, null);
                notificationManager.createNotificationChannel(notificationChannel);
            }
            // Id 111 is the same one that pausePlayback and stopPlayback cancel.
            notificationManager.notify(111, mBuilder.build());
        }
        playbackController.start();
    }

    public void onTempo(View view) {
        if (!tempoDialog.dialog.isShowing()) {
            tempoDialog.dialog.show();
        }
    }

    public void onPitchShift(View view) {
        // Preselects the saved "PitchIndex" (default 3) among the controller's noteNames.
        new MaterialDialog.Builder(context).title("Transpose").items(playbackController.noteNames).itemsCallbackSingleChoice(context.getSharedPreferences(context.getPackageName(), MODE_PRIVATE).getInt("PitchIndex", 3), new MaterialDialog.ListCallbackSingleChoice() {
            @Override
            public boolean onSelection(MaterialDialog dialog,
                                       View itemView,
                                       int which,
                                       CharSequence text) {
                return false;
            }
        }).negativeText(android.R.string.cancel).positiveText("Choose").onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog,
                                DialogAction which) {
                // The radio choice becomes the new shift directly, so picking the fifth name sets
                // pitchShift to 4.
                int selected = dialog.getSelectedIndex();
                // A refused pitch goes back to this one, with its notes.
                int previous = playbackController.pitchShift;
                try {
                    playbackController.pitchShift = selected;
                    // Notes are stopped and rebuilt only after the engine setup in onCreate has
                    // run; before that, only the index changes.
                    if (playbackController.initialized) {
                        playbackController.stop(false);
                        playbackController.loadNotes();
                    }
                    // When this activity is the listener, onPitchChanged saves the index as
                    // "PitchIndex" and updates the pitch label.
                    playbackController.listener.onPitchChanged(selected);
                } catch (IllegalStateException e) {
                    playbackController.pitchShift = previous;
                    playbackController.loadNotes();
                    showDialog("Unable to transpose!");
                }
            }
        }).show();
    }

    @Override
    public void onError(int code) {
        // The error code is not read; every error shows the same missing-files dialog.
        new MaterialDialog.Builder(this).content("Some files are missing. Please goto the settings page and tap on Rebuild Sound Files." +
                " Would you like to goto the Settings page?").positiveText(android.R.string.yes).negativeText(android.R.string.no)
                .onPositive(new PlayerSettingsListener(this)).onNegative(new PlayerFinishListener(this)).show();
    }

    @Override
    public void onNotesLoaded(int type, ArrayList<NoteEvent> listNotes) {
        // Type 0 rebuilds the seek bar and keyboard; any other type only refreshes the controls.
        if (type == 0) {
            // One seek bar step per note, so progress equals the note position that onNoteChanged
            // reports.
            positionSeekBar.setMax(listNotes.size());
            positionSeekBar.setProgress(0);

            FrameLayout container = findViewById(R.id.container);
            // Drops the keyboard from an earlier load so the container holds only one.
            if (container.getChildCount() > 0) {
                container.removeAllViews();
                pianoView = null;
            }
            int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
            // The keyboard is 6.76% of the screen height, so 1920 px gives 129 px.
            int height = (int) (screenHeight * .0676);
            pianoView = new KeyboardView(context, 3);
            pianoView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
            container.addView(pianoView);
            playbackController.getStartOctave();
            // The start note is the start octave times 12 semitones, so octave 4 starts at note
            // 48.
            pianoView.setStartNoteNumber(playbackController.getStartOctave() * 12);
            pianoView.setReadyListener(new KeyboardReadyListener(this));
            updatePianoVisibility();
        } else {
            updateControls();
        }
    }

    @Override
    public void onNoteChanged(int pos, NoteEvent noteToPlay, ArrayList<NoteEvent> listNotes) {
        // Negative positions have nothing to show and are skipped.
        if (pos >= 0) {
            if (!userSeeking) {
                positionSeekBar.setProgress(pos);
            }
            // Converts the note name to its MIDI number so the keyboard can light that key.
            int midiNumberToPlay = NoteEvent.toMidiNumber(noteToPlay.name);
            if (pianoView != null && f_2.d(context))
                pianoView.setKey(midiNumberToPlay);
            // limit check and move to premium dialog
            if (!f_2.e(context)) {
                // Progress is pos over the last index: 9 notes at pos 2 give 2/8 = 25%, which
                // stops playback and shows the upgrade prompt. This check runs only when
                // f_2.e(context) is false.
                int percentComplete = (int) ((double) pos / (listNotes.size() - 1) * 100.0);
                if (percentComplete >= 25) {
                    stopPlayback();
                    showPremiumPrompt("full song playback");
                }
            }
        }
    }

    public void showPremiumPrompt(final String message) {
        // Locale.ENGLISH keeps the formatting independent of the device language.
        String msg = String.format(Locale.ENGLISH, "Please upgrade to the premium version to enable %s.", message) +
                " Would you like to go to the store?";
        // The dialog cannot be dismissed by back or an outside tap, so one of its two buttons must
        // be chosen.
        new MaterialDialog.Builder(context).title("Go Premium").content(msg).positiveText(android.R.string.yes)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog,
                                        DialogAction which) {
                        logSelectContent("page-selected", "store-page-from-dialog");
                        // Stops playback and destroys the engine before opening the store and
                        // finishing, since this player closes.
                        stopAll(PlayerActivity.this);
                        stopEngine();
                        Intent intent = new Intent(context, StoreActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                }).negativeText(android.R.string.no).onNegative(new MaterialDialog.SingleButtonCallback() {
            // Choosing no only closes the dialog.
            @Override
            public void onClick(MaterialDialog dialog,
                                DialogAction which) {

            }
        }).cancelable(false).canceledOnTouchOutside(false).show();
    }

    @Override
    public void onFinished() {
        // Reloads notes and reapplies the saved "Tanpura" index (default 0), then refreshes the
        // labels.
        playbackController.loadNotes();
        playbackController.setTanpura(context.getSharedPreferences(context.getPackageName(), MODE_PRIVATE).getInt("Tanpura", 0));
        updateControls();
    }

    @Override
    public void onPermissionGranted(int requestCode) {

    }

    /**
     * Does nothing without a controller or an engine; isCreated is checked again after stop,
     * before destroying.
     */
    public final void stopEngine() {
        if (playbackController != null) {
            if (MusicEngine.INSTANCE.isCreated()) {
                playbackController.stop(false);
                if (MusicEngine.INSTANCE.isCreated()) {
                    MusicEngine.INSTANCE.destroy();
                }
            }
        }
    }

    public static void stopAll(PlayerActivity playerActivity) {
        playerActivity.stopPlayback();
    }

    /**
     * Pauses the engine's song and tanpura without calling the controller's stop, unlike
     * stopPlayback; the notification is removed either way.
     */
    public final void pausePlayback() {
        if (playbackController == null)
            return;
        // playing is cleared before the onReset callback so the refresh it triggers shows the play
        // icon.
        playbackController.playing = false;
        MusicEngine.INSTANCE.pausePlayTanpura();
        MusicEngine.INSTANCE.pausePlay();
        playbackController.listener.onReset();
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(111);
        }
    }

    public final void stopPlayback() {
        if (playbackController == null)
            return;
        playbackController.stop(false);
        // setKey(-1) clears the lit key on the keyboard.
        if (pianoView != null && f_2.d(context))
            pianoView.setKey(-1);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(111);
        }
    }

    public final void updateControls() {
        if (playbackController != null) {
            // When f_2.e(context) is false, the playing icon is a stop sign, matching onPlay,
            // which then stops instead of pausing.
            FontAwesome.Icon iconPlay = FontAwesome.Icon.faw_stop;
            if (f_2.e(context)) {
                iconPlay = FontAwesome.Icon.faw_pause;
            }
            if (playbackController.playing) {
                playButton.setSelected(true);
                IconicsDrawable icon = new IconicsDrawable(context);
                icon.icon(iconPlay);
                icon.color(Color.WHITE);
                icon.sizeDp(15);
                playButton.setImageDrawable(icon);
            } else {
                playButton.setSelected(false);
                IconicsDrawable icon = new IconicsDrawable(context);
                icon.icon(FontAwesome.Icon.faw_play);
                icon.color(Color.BLACK);
                icon.sizeDp(15);
                playButton.setImageDrawable(icon);
            }
            // The labels index the controller's name arrays by the current pitchShift and
            // tanpuraIndex.
            pitchButton.setText(playbackController.noteNames[playbackController.pitchShift]);
            tanpuraButton.setText(playbackController.swaraNames[playbackController.tanpuraIndex]);
        }
        long id = song.id;
        // The shown tempo is song.tempo times the per-song "DisplayTempo"+id factor (default 1),
        // so 100 and 1.5 show 150.
        float displayFactor = context.getSharedPreferences(context.getPackageName(), MODE_PRIVATE).getFloat("DisplayTempo" + id, 1);
        int tempo = (int) (song.tempo * displayFactor);
        tempoButton.setText(tempo + "");
    }

    @Override
    public void onStopped(boolean full) {
        // Every stop returns the seek bar to the start.
        positionSeekBar.setProgress(0);
        updateControls();
    }

    @Override
    public void onPitchChanged(int shift) {
        if (playbackController != null)
            logSelectContent("pitch-selected", playbackController.noteNames[shift]);
        // Saving it makes the next SongPlayer and the transpose dialog start from this choice.
        context.getSharedPreferences(context.getPackageName(), MODE_PRIVATE).edit().putInt("PitchIndex", shift).apply();
        updateControls();
    }

    @Override
    public void onTempoChanged(float factor) {
        updateControls();
    }

    @Override
    public void onInstrumentChanged(String name) {
        logSelectContent("instrument-selected", name);
        instrumentButton.setText(name);
    }

    @Override
    public void onReset() {
        updateControls();
    }

    @Override
    public void onPlayStarted() {
        updateControls();
    }

}
