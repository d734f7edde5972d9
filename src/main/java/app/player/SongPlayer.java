/*
 * Turns a song's JSON note list into input for MusicEngine and drives playback, reporting each
 * change to a PlayerListener. loadNotes parses the notes, shifts and range-checks each one, and
 * maps the distinct names to sample files. It then hands the engine an index map and durations and
 * reapplies the stored tempo, volume and tanpura pitch. start launches a PositionPoller thread
 * that runs while running is true, and stop clears that flag. Setters store their values and pass
 * them to the engine only once initialized is true.
 */
package app.player;

import android.content.Context;

import com.evderio.music.MusicEngine;

import com.google.gson.GsonBuilder;
import app.model.NoteEvent;
import app.model.Song;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class SongPlayer {

  /**
   * Indexed by instrumentIndex; the chosen name becomes part of each note's sample file name.
   */
  public String[] instrumentNames = new String[] {
      "Piano",
      "Harmonium",
      "Esraj"
  };

  /**
   * Indexed by setTanpura's note argument, and the name becomes a file name; for example "Komal Re
   * High" becomes "tanpura_komal_re_high".
   */
  public static String[] swaraNames = new String[] {
      "Kharaj",
      "Komal Re", "Re", "Komal Ga", "Ga",
      "Ma",
      "Teevra Ma",
      "Pa",
      "Komal Dha", "Dha", "Komal Ni", "Ni",
      "Sa",
      "Komal Re High", "Re High", "Komal Ga High", "Ga High",
      "Ma High"
  };

  public static interface PlayerListener {

    void onPitchChanged(int pitch);

    void onNoteChanged(int position, NoteEvent noteEvent, ArrayList<NoteEvent> notes);

    void onTempoChanged(float tempo);

    void onInstrumentChanged(String instrument);

    void onReset();

    void onError(int type);

    void onNotesLoaded(int type, ArrayList<NoteEvent> notes);

    void onPlayStarted();

    void onFinished();

    void onStopped(boolean finished);
  }

  public PlayerListener listener;
  public String[] noteNames = {
      "G4", "G#4", "A4", "A#4", "B4", "C5", "C#5", "D5", "D#5", "E5", "F5", "F#5"
  };
  public float tempo;
  public Context context;
  public Song song;
  public int volume;
  /**
   * The values 128 and -1 lie outside MIDI 0–127, so the first valid note in loadNotes sets both.
   */
  public int startNoteValue = 128, endNoteValue = -1;
  public int currentIndex;
  public boolean initialized, playing;
  public ArrayList<NoteEvent> notes;
  public int instrumentIndex;
  public int tanpuraIndex;
  public float loopTempo;
  public int octaveShift = 0;
  public int pitchShift;
  /**
   * Volatile because the PositionPoller thread reads it in its loop while the main thread sets it.
   */
  public volatile boolean running;

  public SongPlayer(Context context, Song song, float tempo, int pitchShift, int instrument,
      float tanpuraTempo, int tanpuraVolume, PlayerListener listener) {
    // The listener is assigned first because the setters called below report to it.
    this.listener = listener;
    this.context = context;
    this.song = song;

    this.pitchShift = pitchShift;
    if (this.initialized) {
      this.stop(false);
      this.loadNotes();
    }
    this.listener.onPitchChanged(this.pitchShift);
    this.setInstrument(instrument);

    // Type 0 is the melody tempo and type 1 the tanpura loop, so the tanpura volume lands in the
    // volume field.
    this.setTempo(tempo, 0);
    this.setTempo(tanpuraTempo, 1);
    this.setVolume(tanpuraVolume, 1);

    // This check runs last, so the listener has already received pitch, instrument and tempo
    // callbacks before the exception.
    if (!this.song.hasAudio())
      throw new IllegalStateException("Song has no audio");
  }

  public void setInstrument(int instrument) {
    this.instrumentIndex = instrument;
    // A reload is needed because each note's sample file name depends on the instrument.
    if (this.initialized) {
      this.stop(false);
      this.loadNotes();
    }
    // No bounds check, so an index outside 0–2 throws ArrayIndexOutOfBoundsException here, after
    // instrumentIndex is stored.
    this.listener.onInstrumentChanged(this.instrumentNames[this.instrumentIndex]);
  }

  public void loadNotes() {
    if (!this.initialized)
      throw new IllegalStateException("Player not initialized. Call init()");

    // CLEANUP
    this.startNoteValue = 128;
    this.endNoteValue = -1;
    if (this.notes != null) {
      this.notes.clear();
      this.notes = null;
    }

    // ADD NOTES
    GsonBuilder gsonBuilder = new GsonBuilder();
    gsonBuilder.serializeNulls();
    // NoteListToken supplies the generic type, so Gson builds NoteEvent elements rather than maps.
    this.notes = gsonBuilder.create().fromJson(this.song.audio, new NoteListToken(this).getType());

    // PITCHSHIFT AND OCTAVESHIFT SINGLE CHECK
    int lowerLimit = NoteEvent.toMidiNumber("B3");
    int upperLimit = NoteEvent.toMidiNumber("C8");
    int midi;
    // A pitchShift of 3 means no shift; for example, 5 raises every note by 2 semitones.
    int semitoneShift = pitchShift - 3;
    String.format(Locale.ENGLISH, "lowerLimit: %d, upperLimit: %d", lowerLimit, upperLimit);
    for (int i = 0; i < notes.size(); i++) {
      NoteEvent aNote = notes.get(i);
      // Notes named "x" in either case skip shifting and range tracking and keep their name.
      if (! aNote.name.equalsIgnoreCase("x")) {
        midi = NoteEvent.toMidiNumber(aNote.name);
        if (this.octaveShift != 0) {
          midi += this.octaveShift * 12;
        }
        if (semitoneShift != 0) {
          midi += semitoneShift;
        }
        // The first note outside 0–127 or outside B3 to C8 nulls the list and ends the loop, so
        // the check below throws.
        if (! (midi >= 0 && midi <= 127)) {
          String.format(Locale.ENGLISH, "Invalid Note: note position: %d | note value: %d | note name: %s | pitchShift: %d | octaveShift: %d", i + 1, midi, aNote.name, semitoneShift, this.octaveShift);
          this.notes = null;
          break;
        }

        if (! (midi >= lowerLimit && midi <= upperLimit)) {
          String.format(Locale.ENGLISH, "OutOfRange: note position: %d | note value: %d | note name: %s | pitchShift: %d | octaveShift: %d", i + 1, midi, aNote.name, semitoneShift, this.octaveShift);
          this.notes = null;
          break;
        }
        if (midi > this.endNoteValue)
          this.endNoteValue = midi;
        if (midi < this.startNoteValue)
          this.startNoteValue = midi;
        // Writing back the shifted label makes the later grouping and sample lookup use the
        // shifted pitch.
        aNote.name = NoteEvent.toNoteLabel(midi);
      }
    }
    String.format(Locale.ENGLISH, "Player startNoteNumber: %d, endNoteNumber: %d", this.startNoteValue, this.endNoteValue);

    if (this.notes == null)
      throw new IllegalStateException("Note list cannot be null");

    // Distinct names are kept in first-seen order, and each note stores the index of its name;
    // names C5, D5, C5 give [C5, D5] and map [0, 1, 0].
    ArrayList<String> uniqueNoteList = new ArrayList<>();
    int[] noteListIndexMap = new int[this.notes.size()];
    float[] durationList = new float[this.notes.size()];
    for (int i = 0; i < this.notes.size(); i++) {
      NoteEvent aNote = this.notes.get(i);
      String name = aNote.name;
      if (! uniqueNoteList.contains(name))
        uniqueNoteList.add(name);
      double duration = aNote.duration;
      noteListIndexMap[i] = uniqueNoteList.indexOf(name);
      durationList[i] = (float) duration;
    }

    // paths is parallel to uniqueNoteList, so engine player k plays the file for the name at index
    // k.
    String[] paths = new String[uniqueNoteList.size()];
    boolean hasErrors = false;
    for (int i = 0; i < uniqueNoteList.size(); i++) {
      String aName = uniqueNoteList.get(i);
      String assetLoopName;
      // "x" (in either case) always uses the file instrument_x, whatever the instrument.
      if (aName.equalsIgnoreCase("x")) {
        NoteEvent.getInstrumentName();
        assetLoopName = "instrument_x";
        String.format("filename for %s is %s", aName, assetLoopName);
      } else {
        assetLoopName = NoteEvent.buildSampleKey(this.instrumentNames[this.instrumentIndex], aName);
        String.format(Locale.ENGLISH, "filename for %s is %s", aName, assetLoopName);
      }
      String assetLoop = this.getLoopPath(assetLoopName);

      if (!(new File(assetLoop)).exists()) {
        // The loop keeps going after a missing file, but any miss stops loading before the engine
        // is changed, and onNotesLoaded is not called.
        hasErrors = true;
      } else {
        paths[i] = assetLoop;
      }
    }

    if (hasErrors) {
      this.listener.onError(0);
      return;
    }

    MusicEngine.INSTANCE.setPlayers(paths, uniqueNoteList.size(), 0);
    MusicEngine.INSTANCE.setNoteList(noteListIndexMap, durationList, noteListIndexMap.length);
    // Reapplies stored values, since the setters skip the engine until initialized is true.
    this.setTempo(this.tempo, 0);
    this.setTempo(this.loopTempo, 1);
    this.setVolume(this.volume, 1);
    // The tanpura offset is 6 rather than 3; for example, pitchShift 6 gives tanpura pitch 0.
    int tanpuraPitch = pitchShift - 6;
    MusicEngine.INSTANCE.setTanpuraPitch(tanpuraPitch);

    this.listener.onNotesLoaded(0, this.notes);
  }

  public void start() {
    this.playing = true;
    this.running = true;
    // With -1, the poller's first index differs from currentIndex even when it is 0, so the first
    // note is reported.
    this.currentIndex = -1;
    // running is set before the thread starts, so its loop doesn't end at once.
    new Thread(new PositionPoller(this)).start();
    MusicEngine.INSTANCE.startPlayTanpura();
    MusicEngine.INSTANCE.startPlay();
    this.listener.onPlayStarted();
  }

  public void setTempo(float tempo, int type) {
    // Any type other than 0 is taken as the loop tempo, and only the melody tempo is reported to
    // the listener.
    if (type == 0) {
      this.tempo = tempo;
      if (this.initialized)
        MusicEngine.INSTANCE.setTempo(tempo, 0);
      this.listener.onTempoChanged(tempo);
    } else {
      this.loopTempo = tempo;
      if (this.initialized)
        MusicEngine.INSTANCE.setTempo(tempo, 1);
    }
  }

  public void setVolume(int level, int type) {
    // Only type 1 is handled; other types do nothing.
    if (type == 1) {
      this.volume = level;
      if (this.initialized)
        MusicEngine.INSTANCE.setVolume(level, 1);
    }
  }

  public void stop(boolean finished) {
    this.playing = false;
    // Clearing running ends the poller loop and makes its queued note posts return without
    // reporting.
    this.running = false;
    if (MusicEngine.INSTANCE.isCreated()) {
      MusicEngine.INSTANCE.stopPlay();
      MusicEngine.INSTANCE.stopPlayTanpura();
    }
    // onStopped fires on every call, including the poller's stop(true) when playback runs past the
    // last note.
    this.listener.onStopped(finished);
  }

  public final String getLoopPath(String filename) {
    // For example, "instrument_x" resolves to the app files directory plus
    // "/loops/instrument_x.wav".
    return this.context.getFilesDir().getAbsolutePath()
        + "/loops/" + filename + ".wav";
  }

  public void setTanpura(int note) {
    if (!this.initialized)
      return;

    this.tanpuraIndex = note;
    String noteName = SongPlayer.swaraNames[note];
    boolean wasPlaying = this.playing;
    // The tanpura is stopped during the swap and restarted only if playback was running.
    if (wasPlaying) {
      MusicEngine.INSTANCE.stopPlayTanpura();
    }
    String formatName = "tanpura_" + noteName.replaceAll("\\s+", "_").toLowerCase();
    String assetLoop = this.getLoopPath(formatName);
    if (!(new File(assetLoop)).exists()) {
      this.listener.onError(1);
    } else {
      MusicEngine.INSTANCE.setPlayers(new String[] { assetLoop }, 1, 1);
    }
    if (wasPlaying) {
      MusicEngine.INSTANCE.startPlayTanpura();
    }
    // Fires even after onError(1), and the old tanpura file stays loaded.
    this.listener.onNotesLoaded(1, null);
  }

  public int getStartOctave() {
    String aNote = NoteEvent.toNoteLabel(this.startNoteValue);
    // Reads the label's last character as the octave, so a label like "G4" gives 4; a two-digit
    // octave would parse only its last digit.
    return Integer.parseInt(aNote.substring(aNote.length() - 1));
  }

}
