/*
 * Holds one song's metadata, lyrics, notation text, audio reference and bookmark flag. Gson fills
 * it from JSON, with sub_genre mapped to subGenre. It is Parcelable so it can be passed between
 * components. writeToParcel and the Parcel constructor must list the fields in the same order and
 * with the same types. getGenreLabel builds display text from the two genre fields.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Song implements Parcelable {
	public long id;
	public String name;
	public String taal;
	public String raag;
	public String genre;
	/**
	 * The JSON key is "sub_genre", not the field name.
	 */
	@SerializedName("sub_genre")
	public String subGenre;
	public String lyrics;
	public String swaralipi;
	public String audio;
	public int tempo;
	public int book;
	public int page;
	public boolean bookmarked;

	public Song() {}

	/**
	 * bookmarked is read as a byte, because writeToParcel stores it as 1 or 0.
	 */
	public Song(Parcel in) {
		id = in.readLong();
		name = in.readString();
		taal = in.readString();
		raag = in.readString();
		genre = in.readString();
		subGenre = in.readString();
		lyrics = in.readString();
		swaralipi = in.readString();
		audio = in.readString();
		tempo = in.readInt();
		book = in.readInt();
		page = in.readInt();
		bookmarked = in.readByte() != 0;
	}

	/**
	 * null and "" count as missing. Genre "Rock" with sub-genre "Folk" gives "Rock / Folk", "Rock"
	 * alone gives "Rock", only "Folk" gives "Folk", and neither gives "-".
	 */
	public String getGenreLabel() {
		final boolean hasGenre = !getGenreOrEmpty().isEmpty();
		final boolean hasSubGenre = !getSubGenreOrEmpty().isEmpty();
		return hasGenre && hasSubGenre ? genre + " / " + subGenre : (hasGenre ? genre : (hasSubGenre ? subGenre : "-"));
	}

	/**
	 * Only null counts as having no audio, so an empty string returns true.
	 */
	public boolean hasAudio() {
		return audio != null;
	}

	public String getGenreOrEmpty() {
		return genre == null ? "" : genre;
	}

	public String getSubGenreOrEmpty() {
		return subGenre == null ? "" : subGenre;
	}

	public static boolean isNonEmpty(String item) {
		return item != null && !item.isEmpty();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		dest.writeString(name);
		dest.writeString(taal);
		dest.writeString(raag);
		dest.writeString(genre);
		dest.writeString(subGenre);
		dest.writeString(lyrics);
		dest.writeString(swaralipi);
		dest.writeString(audio);
		dest.writeInt(tempo);
		dest.writeInt(book);
		dest.writeInt(page);
		// Parcel has no boolean writer here, so the flag is stored as a byte.
		dest.writeByte((byte) (bookmarked ? 1 : 0));
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<Song> CREATOR = new Creator<Song>() {
		@Override
		public Song createFromParcel(Parcel in) {
			return new Song(in);
		}

		@Override
		public Song[] newArray(int size) {
			return new Song[size];
		}
	};

	@Override
	public String toString() {
		return "Song{" +
				"id=" + id +
				", name='" + name + '\'' +
				", taal='" + taal + '\'' +
				", raag='" + raag + '\'' +
				", genre='" + genre + '\'' +
				", subGenre='" + subGenre + '\'' +
				", lyrics='" + lyrics + '\'' +
				", swaralipi='" + swaralipi + '\'' +
				", audio='" + audio + '\'' +
				", tempo=" + tempo +
				", book=" + book +
				", page=" + page +
				", bookmarked=" + bookmarked +
				'}';
	}
}
