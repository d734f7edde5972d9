/*
 * Declares Retrofit endpoints for a page of songs, with each map entry sent as a query parameter,
 * and for the list of genre names.
 */
package app.network.client.api;

import java.util.List;
import java.util.Map;

import app.model.response.SongPage;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface SongApi {
    @GET("song")
    Call<SongPage> getSongs(@QueryMap Map<String, Object> queryParams);

    @GET("song/genre")
    Call<List<String>> getGenres();

}
