/*
 * Holds the rectangle, selection state and note number of one key or black-key marker in
 * KeyboardView.
 */
package app.ui.grid;

import android.graphics.RectF;

public class KeyCell {
	public RectF bounds;
	public boolean selected;
	public int noteNumber;

	public KeyCell(RectF bounds) {
		this.bounds = bounds;
	}
}
