package app.player;

import com.google.gson.reflect.TypeToken;

import app.model.NoteEvent;

import java.util.ArrayList;

// Type token for the note list
public class NoteListToken extends TypeToken<ArrayList<NoteEvent>> {
  /**
   * This supplies the generic list type that SongPlayer uses to parse song audio into NoteEvent
   * objects.
   */
  public NoteListToken(SongPlayer player) {
  }
}
