/*
 * Holds a named note with a duration and converts between note numbers, names and text keys. A
 * note number splits into octave (number / 12) and semitone (number % 12), so toMidiNumber("C4")
 * gives 48 and toNoteLabel(48) gives "C4" again. Only name and duration are written to a Parcel.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class NoteEvent implements Parcelable {
	public static final String[] NOTE_NAMES_COMMON = { "C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B" };

	public String name;
	public double duration;

	public NoteEvent() {}

	public NoteEvent(Parcel in) {
		name = in.readString();
		duration = in.readDouble();
	}

	/**
	 * Adds the octave to the name, for example 61 gives "C#" plus 5, which is "C#5".
	 */
	public static String toNoteLabel(int noteNumber) {
		return getNoteName(noteNumber) + (noteNumber / 12);
	}

	public static String getInstrumentName() {
		return "instrument_x";
	}

	/**
	 * Lower-cases both parts and turns '#' into "_s", so ("Piano", "C#") gives "piano_c_s".
	 */
	public static String buildSampleKey(String instrument, String noteName) {
		return instrument.toLowerCase() + "_" + noteName.replace("#", "_s").toLowerCase();
	}

	/**
	 * A negative noteNumber gives a negative index and throws ArrayIndexOutOfBoundsException.
	 */
	public static String getNoteName(int noteNumber) {
		return NOTE_NAMES_COMMON[noteNumber % 12];
	}

	public static int toMidiNumber(String note) {
		// Parses names like "C4" or "C#4" into octave * 12 + semitone; -1 if the name is unknown
		String[][] scale = new String[][] { { "C" }, { "Db", "C#" }, { "D" }, { "Eb", "D#" }, { "E" }, { "F" }, { "Gb", "F#" }, { "G" }, { "Ab", "G#" }, { "A" }, { "Bb", "A#" }, { "B" } };

		// A null note throws NullPointerException here.
		char[] characters = note.toCharArray();
		String noteName = "";
		char octave = 0;

		// Names of any other length leave noteName empty, which matches no entry, so the method
		// returns -1. Tracing "C#4": noteName is "C#", octave is '4', the match is at j = 1, and
		// the result is 4 * 12 + 1 = 49.
		if (characters.length == 2) {
			noteName = noteName + characters[0];
			octave = characters[1];
		} else if (characters.length == 3) {
			noteName = noteName + Character.toString(characters[0]);
			noteName = noteName + Character.toString(characters[1]);
			octave = characters[2];
		}

		for (int j = 0; j < 12; j++) {
			for (int k = 0; k < scale[j].length; k++) {
				if (scale[j][k].equals(noteName))
					return Character.getNumericValue(octave) * 12 + j;
			}
		}

		return -1;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeDouble(duration);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<NoteEvent> CREATOR = new Creator<NoteEvent>() {
		@Override
		public NoteEvent createFromParcel(Parcel in) {
			return new NoteEvent(in);
		}

		@Override
		public NoteEvent[] newArray(int size) {
			return new NoteEvent[size];
		}
	};

	@Override
	public String toString() {
		return "Note{" +
				"name='" + name + '\'' +
				", duration=" + duration +
				'}';
	}
}
