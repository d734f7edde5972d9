/*
 * Handles the genre-list request for the filter screen. On success it saves the genres as JSON
 * under "Genres" in the package-named preferences and hands them to the activity. On the first
 * load it also builds the views and shows the progress dialog, which onRequestEnd hides. Errors
 * and other responses are ignored, so a failed first load leaves the views unbuilt.
 */
package app.listener;

import android.content.SharedPreferences;

import com.evderio.gitabitanplus.FilterActivity;
import com.google.gson.Gson;

import app.network.client.ApiCallback;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class GenreListCallback implements ApiCallback.Listener<List<String>> {
    public final FilterActivity activity;
    /**
     * False when no cached genres exist yet; nothing in this class changes it after construction,
     * so one callback always takes the same path.
     */
    public boolean viewsBuilt;

    public GenreListCallback(FilterActivity activity, boolean viewsBuilt) {
        this.activity = activity;
        this.viewsBuilt = viewsBuilt;
    }

    @Override
    public void onAttach() {
        // With views already built from the cache, the refresh runs without the progress dialog.
        if (!viewsBuilt) {
            activity.showProgress();
        }
    }

    @Override
    public void onRequestEnd() {
        activity.hideProgress();
    }

    @Override
    public void onOtherResponse(Call<List<String>> call, Response<List<String>> response) {}

    @Override
    public void onError(Call<List<String>> call, Throwable t) {}

    @Override
    public void onSuccess(Call<List<String>> call, Response<List<String>> response) {
        List<String> genres = response.body();
        SharedPreferences preferences = activity.context.getSharedPreferences(activity.context.getPackageName(), 0);
        // Gson writes a null body as the JSON text "null", so a body-less success still overwrites
        // the cached list.
        preferences.edit().putString("Genres", new Gson().toJson(genres)).apply();
        activity.genres = genres;
        if (!viewsBuilt) {
            activity.initViews();
        }
    }
}
