package app.player;

import android.os.Handler;
import android.os.Looper;

import com.evderio.music.MusicEngine;

import app.model.NoteEvent;

import java.util.ArrayList;

// Polls the engine's current note and reports changes on the main thread
public class PositionPoller implements Runnable {
  public final SongPlayer player;

  public PositionPoller(SongPlayer player) {
    this.player = player;
  }

  @Override
  public void run() {
    // The list of this run: a stop may clear and replace player.notes while the loop still runs.
    final ArrayList<NoteEvent> notes = player.notes;
    // The loop runs with no pause until stop() clears player.running, so this thread polls the
    // engine continuously.
    while (player.running) {
      int noteIndex = MusicEngine.INSTANCE.getCurrentIndex();

      if (noteIndex >= 0) {
        // A note is reported only when the index changes and lies inside the note list, so each
        // note gives one callback.
        if (player.currentIndex != noteIndex && noteIndex < notes.size()) {
          new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
              // A note reported after a stop belongs to the stopped run.
              if (!player.running)
                return;
              player.listener.onNoteChanged(noteIndex,
                  notes.get(noteIndex),
                  notes);
            }
          });
          // This is updated on the polling thread right after posting. The posted callback uses
          // the captured noteIndex, not currentIndex.
          player.currentIndex = noteIndex;
        }
      }

      // An index at or past the list size means playback has run past the last note, so stopping
      // is posted to the main thread, once.
      if (noteIndex >= notes.size()) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
          @Override
          public void run() {
            player.stop(true);
          }
        });
        break;
      }
    }
  }
}
