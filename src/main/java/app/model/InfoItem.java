package app.model;

/**
 * One key/value row of the song's Info page.
 */
public class InfoItem {
	public String key;
	public String value;

	public InfoItem(String key, String value) {
		this.key = key;
		this.value = value;
	}
}
