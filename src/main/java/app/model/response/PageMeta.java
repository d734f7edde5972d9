/*
 * Holds the paging data of a list response: the total, the current and last page, the item range
 * from/to, the page size and the next and previous page URLs. Gson fills it from snake_case JSON
 * keys.
 */
package app.model.response;

import com.google.gson.annotations.SerializedName;

public class PageMeta {
	public int total;
	/**
	 * These annotations repeat the field names, so they do not change the mapping.
	 */
	@SerializedName("from")
	public int from;
	@SerializedName("current_page")
	public int currentPage;
	@SerializedName("last_page")
	public int lastPage;
	@SerializedName("next_page_url")
	public String nextPageUrl;
	@SerializedName("prev_page_url")
	public String prevPageUrl;
	@SerializedName("to")
	public int to;
	@SerializedName("per_page")
	public int perPage;
}
