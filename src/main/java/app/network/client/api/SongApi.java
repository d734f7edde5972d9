package app.network.client.api;

import java.util.List;
import java.util.Map;

import app.model.response.SongPage;

import m.d_2;
import m.o0.e_2;
import m.o0.r;

/**
 * Super-interfaces must not be generic either; createService checks the whole hierarchy.
 */
public interface SongApi {
    @e_2("song")
    d_2<SongPage> getSongs(@r Map<String, Object> queryParams);

    @e_2("song/genre")
    d_2<List<String>> getGenres();

}
