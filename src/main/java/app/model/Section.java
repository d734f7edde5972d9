/*
 * Holds a titled group of Option choices with a subtitle and an active flag; the list is stored as
 * passed, not copied.
 */
package app.model;

import java.util.List;

public class Section {
	public String title;
	public String subtitle;
	public boolean isActive;
	public List<Option> valueList;

	public Section(String _title, String _subtitle, boolean _active, List<Option> _values) {
		title = _title;
		subtitle = _subtitle;
		isActive = _active;
		valueList = _values;
	}
}
