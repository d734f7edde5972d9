/*
 * Pairs a login token with the user's Profile and makes both Parcelable. The token is written
 * first and the profile second, and the Parcel constructor reads them back in that same order.
 */
package app.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import app.model.Profile;

public class Session implements Parcelable {
	public Profile profile;
	public String token;

	public Session() {}

	/**
	 * Profile's class loader is passed so the nested Parcelable can be rebuilt; a null profile
	 * written by writeParcelable comes back as null.
	 */
	public Session(Parcel in) {
		token = in.readString();
		profile = in.readParcelable(Profile.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(token);
		dest.writeParcelable(profile, flags);
	}

	public static final Creator<Session> CREATOR = new Creator<Session>() {
		@Override
		public Session createFromParcel(Parcel in) {
			return new Session(in);
		}

		@Override
		public Session[] newArray(int size) {
			return new Session[size];
		}
	};
}
