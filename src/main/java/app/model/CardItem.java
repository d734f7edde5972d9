/*
 * Holds the text of one card (title, subtitle, description, icon and a JSON string) and makes it
 * Parcelable so it can be passed between Android components. The constructor that takes a Parcel
 * reads the five strings in the same order that writeToParcel writes them.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CardItem implements Parcelable {
	/**
	 * Not written to the parcel, so a copy rebuilt from a Parcel has this field null.
	 */
	public Object object;
	public String title;
	public String subtitle;
	public String desc;
	public String icon;
	public String json;

	/**
	 * The read order must match writeToParcel exactly, because Parcel strings carry no field
	 * names.
	 */
	public CardItem(Parcel in) {
		title = in.readString();
		subtitle = in.readString();
		desc = in.readString();
		icon = in.readString();
		json = in.readString();
	}

	/**
	 * json and object are left null here.
	 */
	public CardItem(String _title, String _subtitle, String _desc, String _icon) {
		title = _title;
		subtitle = _subtitle;
		desc = _desc;
		icon = _icon;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(subtitle);
		dest.writeString(desc);
		dest.writeString(icon);
		dest.writeString(json);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<CardItem> CREATOR = new Creator<CardItem>() {
		@Override
		public CardItem createFromParcel(Parcel in) {
			return new CardItem(in);
		}

		@Override
		public CardItem[] newArray(int size) {
			return new CardItem[size];
		}
	};
}
