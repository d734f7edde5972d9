/*
 * Holds one list row: an id, a title, optional subtitle and extra text, and whether it shows a
 * checkbox and whether that box is ticked.
 */
package app.model;

public class ListItem {
	public String id;
	public String title;
	public String subtitle;
	public String extra;
	public boolean checkbox;
	public boolean checked;

	/**
	 * subtitle and extra are null, and both flags are false.
	 */
	public ListItem(String _id, String _title) {
		this(_id, _title, null, null, false, false);
	}

	public ListItem(String _id, String _title, String _subtitle, String _extra, boolean _checkbox, boolean _checked) {
		id = _id;
		title = _title;
		subtitle = _subtitle;
		extra = _extra;
		checkbox = _checkbox;
		checked = _checked;
	}
}
