/*
 * Holds one page of songs together with the paging data of that page, as parsed from a JSON list
 * response.
 */
package app.model.response;

import app.model.Song;

import java.util.List;

public class SongPage {
	public List<Song> data;
	public PageMeta meta;
}
