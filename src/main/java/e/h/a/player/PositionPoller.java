package e.h.a.player;

import android.os.Handler;
import android.os.Looper;

import com.evderio.music.MusicEngine;

// Polls the engine's current note and reports changes on the main thread
public class PositionPoller implements Runnable {
  public final SongPlayer player;

  public PositionPoller(SongPlayer player) {
    this.player = player;
  }

  @Override
  public void run() {
    // The loop runs with no pause until stop() clears player.running, so this thread polls the
    // engine continuously.
    while (player.running) {
      int noteIndex = MusicEngine.INSTANCE.getCurrentIndex();

      if (noteIndex >= 0) {
        // A note is reported only when the index changes and lies inside the note list, so each
        // note gives one callback.
        if (player.currentIndex != noteIndex && noteIndex < player.notes.size()) {
          new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
              player.listener.onNoteChanged(noteIndex,
                  player.notes.get(noteIndex),
                  player.notes);
            }
          });
          // This is updated on the polling thread right after posting. The posted callback uses
          // the captured noteIndex, not currentIndex.
          player.currentIndex = noteIndex;
        }
      }

      // An index at or past the list size means playback has run past the last note, so stopping
      // is posted to the main thread.
      if (noteIndex >= player.notes.size()) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
          @Override
          public void run() {
            player.stop(true);
          }
        });
      }
    }
  }
}
