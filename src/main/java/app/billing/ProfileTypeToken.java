/*
 * Subclassing TypeToken lets Gson read the Profile type at runtime.
 */
package app.billing;

import app.model.Profile;

import com.google.gson.reflect.TypeToken;

public final class ProfileTypeToken extends TypeToken<Profile> {
}
