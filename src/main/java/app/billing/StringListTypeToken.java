/*
 * Subclassing TypeToken keeps the List<String> element type for Gson.
 */
package app.billing;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class StringListTypeToken extends TypeToken<List<String>> {
}
