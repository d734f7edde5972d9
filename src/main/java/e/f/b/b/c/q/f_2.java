package e.f.b.b.c.q;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.widget.Toast;

/**
 * The app's own small helpers: values kept in the preferences named after the package, a toast
 * and the version name.
 */
public class f_2 {
    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    /** Records whether the sound files of this version are extracted. */
    public static void a(Context context, boolean extracted, String versionName) {
        preferences(context).edit().putBoolean("FileExtracted-" + versionName, extracted).apply();
    }

    public static void b(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /** Forgets the session: its token and profile. */
    public static void a(Context context) {
        preferences(context).edit().remove("Token").remove("Profile").apply();
    }

    /** The session token, null when signed out. */
    public static String f(Context context) {
        return preferences(context).getString("Token", null);
    }

    /** Whether the premium pack is bought. */
    public static boolean e(Context context) {
        return preferences(context).getBoolean("Premium", false);
    }

    public static void a(Context context, boolean premium) {
        preferences(context).edit().putBoolean("Premium", premium).apply();
    }

    /** Whether the player shows the piano keyboard. */
    public static boolean d(Context context) {
        return preferences(context).getBoolean("PianoSettings", true);
    }

    /** The song's saved tempo factor, 1 when none is saved. */
    public static float a(Context context, long songId) {
        return preferences(context).getFloat("Tempo" + songId, 1);
    }

    /** The version name, empty when the package lookup fails. */
    public static String b(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
