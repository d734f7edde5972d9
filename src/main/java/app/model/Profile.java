/*
 * Carries the profile between screens as a Parcelable: writeToParcel writes the five fields in a
 * fixed order, the Parcel constructor reads them back in that order, and CREATOR builds instances
 * for the system.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user as the API sends it. Gson maps first_name and last_name.
 */
public class Profile implements Parcelable {
	public long id;
	@SerializedName("first_name")
	public String firstName;
	@SerializedName("last_name")
	public String lastName;
	public String email;
	public String avatar;

	public Profile() {}

	/**
	 * Reads must match writeToParcel field by field, so a new field has to be added at the same
	 * position in both methods.
	 */
	public Profile(Parcel in) {
		id = in.readLong();
		firstName = in.readString();
		lastName = in.readString();
		email = in.readString();
		avatar = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		dest.writeString(firstName);
		dest.writeString(lastName);
		dest.writeString(email);
		dest.writeString(avatar);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<Profile> CREATOR = new Creator<Profile>() {
		@Override
		public Profile createFromParcel(Parcel in) {
			return new Profile(in);
		}

		@Override
		public Profile[] newArray(int size) {
			return new Profile[size];
		}
	};
}
