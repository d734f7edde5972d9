/*
 * Holds one selectable choice: its title and whether it is checked, which starts false.
 */
package app.model;

public class Option {
	public String title;
	public boolean isChecked;

	public Option(String _title) {
		title = _title;
	}
}
