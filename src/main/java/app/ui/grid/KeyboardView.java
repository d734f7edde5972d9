/*
 * Draws a piano keyboard of white keys, with black keys drawn as short markers on top, and
 * highlights one note. The constructor sets the number of white keys (seven per octave) and the
 * paints. onSizeChanged splits the width into equal cells, builds the key and marker cells and
 * numbers them upward from startNoteNumber. onDraw paints white keys, separator lines and then the
 * markers. setKey selects cells by note number. Because numbering happens only in onSizeChanged,
 * setStartNoteNumber must be called before layout.
 */
package app.ui.grid;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.evderio.gitabitanplus.R;

import app.gitabitan.core.KeyboardReadyListener;
import app.model.NoteEvent;

import java.util.ArrayList;
import java.util.Arrays;

public class KeyboardView extends View {
	/**
	 * Has no methods; onSizeChanged casts a non-null listener to KeyboardReadyListener.
	 */
	public interface ReadyListener {
	}

	/**
	 * Counts white keys only; the constructor replaces this default with octaves * 7.
	 */
	public int keyCount = 21;
	public ArrayList<KeyCell> keyCells = new ArrayList<>();
	/**
	 * Black-key markers, one for each white key that is not a C or an F.
	 */
	public ArrayList<KeyCell> headerCells = new ArrayList<>();

	public Paint blackPaint;
	public Paint whitePaint;
	public Paint highlightPaint;
	public Paint headerTextPaint;
	public Paint keyTextPaint;

	public int cellWidth;
	public int viewHeight;

	public int headerTextSize;
	public int bigTextSize, smallTextSize;

	public ReadyListener readyListener;
	/**
	 * Note number of the leftmost white key. Labels come from number % 12 while the layout always
	 * starts with a C, so names line up only when this is a multiple of 12.
	 */
	public int startNoteNumber;
	public int endNoteNumber;

	public KeyboardView(Context context, int octaves) {
		super(context);
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				KeyboardView.this.invalidate();
			}
		};
		// octaves must be positive: with 0, the width division in onSizeChanged divides by zero.
		keyCount = octaves * 7;

		blackPaint = new Paint();
		blackPaint.setColor(Color.BLACK);
		blackPaint.setStyle(Paint.Style.FILL);
		whitePaint = new Paint();
		whitePaint.setColor(Color.WHITE);
		whitePaint.setStyle(Paint.Style.FILL);
		highlightPaint = new Paint();
		highlightPaint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
		highlightPaint.setStyle(Paint.Style.FILL);
		headerTextPaint = new Paint();
		headerTextPaint.setColor(Color.WHITE);
		headerTextPaint.setTextAlign(Paint.Align.CENTER);
		headerTextPaint.setAntiAlias(true);
		keyTextPaint = new Paint();
		keyTextPaint.setColor(Color.BLACK);
		keyTextPaint.setTextAlign(Paint.Align.CENTER);
		keyTextPaint.setAntiAlias(true);
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// White-key indices of each C and F, the keys with no black key on their left. The list
		// covers 12 octaves (89 keys at most); with more, it is emptied and get(0) throws.
		ArrayList<Integer> cAndFKeys = new ArrayList<>(Arrays.asList(0, 3, 7, 10, 14, 17, 21, 24, 28, 31, 35, 38, 42, 45, 49, 52, 56, 59, 63, 66, 70, 73, 77, 80, 84, 87));

		// Integer division drops the remainder, and the last key takes it: w = 1000 with 21 keys
		// gives cells of 47, and the last key spans 940 to 1000.
		cellWidth = w / keyCount;
		viewHeight = h;

		// With cellWidth 47 the sizes are 28, 23 and 14.
		bigTextSize = (int) (cellWidth * 0.612);
		smallTextSize = (int) (cellWidth * 0.51);
		headerTextSize = bigTextSize / 2;

		int keyIndex = 0;
		int keyInOctave = 0;
		int keyNumber = startNoteNumber;
		// The keys of an earlier size are dropped before they are laid out again.
		keyCells.clear();
		headerCells.clear();

		while (keyIndex < keyCount) {
			int startX = keyIndex * cellWidth;
			int endX = startX + cellWidth;
			if (keyIndex == keyCount - 1) endX = w;

			RectF rectF = new RectF(startX, 0, endX, h);
			KeyCell cell = new KeyCell(rectF);
			keyCells.add(cell);

			KeyCell headerCell = null;
			// For cellWidth 47 and keyIndex 1, the marker spans 35.25 to 58.75, centred on the
			// line at 47.
			if (keyIndex != cAndFKeys.get(0)) {
				// Spans (keyIndex - 0.25) to (keyIndex + 0.25) cells, half a cell centred on the
				// left edge of this key, at two thirds of the height.
				float headerLeft = cellWidth * 0.25f + (cellWidth * 0.5f + (keyIndex - 1) * cellWidth);
				float headerRight = cellWidth * 0.25f + keyIndex * cellWidth;
				rectF = new RectF(headerLeft, 0, headerRight, viewHeight * 0.67f);
				headerCell = new KeyCell(rectF);
				headerCells.add(headerCell);
			}

			// Keeps the head of the list at the next C or F index at or after the current key.
			if (keyIndex > cAndFKeys.get(0)) cAndFKeys.remove(0);

			// keyInOctave 0 and 3 (C and F) sit one semitone above the previous white key. The
			// others skip one, and the black key on their left takes the number in between. From
			// 48 this gives C=48, header 49, D=50.
			if (keyInOctave == 0 || keyInOctave == 3) {
				cell.noteNumber = keyNumber;
				keyNumber += 1;
			} else {
				if (headerCell != null) headerCell.noteNumber = keyNumber;
				cell.noteNumber = keyNumber + 1;
				keyNumber += 2;
			}

			// keyInOctave runs 0 to 6, one value for each white key in an octave.
			if (++keyInOctave > 6) keyInOctave = 0;
			keyIndex++;
		}

		// keyNumber has moved one past the last white key: 3 octaves from 48 end with keyNumber
		// 84, so the range ends at 83, a B.
		endNoteNumber = keyNumber - 1;

		// readyListener must be a KeyboardReadyListener here, or the cast throws.
		if(readyListener != null) {
			final KeyboardReadyListener listener = ((KeyboardReadyListener) readyListener);
			int start = listener.playerActivity.playbackController.startNoteValue;
			if(start >= listener.playerActivity.pianoView.getStartNoteNumber()) {
				int end = listener.playerActivity.playbackController.endNoteValue;
				if(end < listener.playerActivity.pianoView.getEndNoteNumber()) {

				}
			}
		}
	}

	/**
	 * Selects every key and header whose number equals noteNumber and deselects all others.
	 */
	public void setKey(int noteNumber) {
		// A number outside the keyboard matches nothing, so the whole selection is cleared.
		for (KeyCell cell : keyCells) cell.selected = cell.noteNumber == noteNumber;
		for (KeyCell cell : headerCells) cell.selected = cell.noteNumber == noteNumber;

		invalidate();
	}

	/**
	 * Stays 0 until the first onSizeChanged has numbered the keys.
	 */
	public int getEndNoteNumber() {
		return endNoteNumber;
	}

	public int getStartNoteNumber() {
		return startNoteNumber;
	}

	@Override
	public void onDraw(Canvas canvas) {
		// White keys are drawn first, so the lines and black markers drawn later cover them.
		for (KeyCell cell : keyCells) {
			canvas.drawRect(cell.bounds, cell.selected ? highlightPaint : whitePaint);
			// Only C keys show the octave and use the larger text, for example 48 shows "C4".
			boolean hasOctave = cell.noteNumber % 12 == 0;
			String text = hasOctave ? NoteEvent.toNoteLabel(cell.noteNumber) : NoteEvent.getNoteName(cell.noteNumber);

			keyTextPaint.setTextSize(hasOctave ? bigTextSize : smallTextSize);
			headerTextPaint.setTextSize(hasOctave ? bigTextSize : smallTextSize);
			// A selected key uses the white header paint so its label stays readable on the accent
			// fill.
			canvas.drawText(text, cell.bounds.centerX(), cell.bounds.height() - 10, cell.selected ? headerTextPaint : keyTextPaint);
		}
		// Lines are drawn only on the inner edges, at whole cell widths; the right edge of the
		// wider last key gets none.
		for (int keyIndex = 1; keyIndex < keyCount; keyIndex++) canvas.drawLine(keyIndex * cellWidth, 0, cellWidth * keyIndex, viewHeight, blackPaint);
		for (KeyCell cell : headerCells) {
			canvas.drawRect(cell.bounds, cell.selected ? highlightPaint : blackPaint);
			// The size is set again because the white-key loop above changed this paint's size.
			headerTextPaint.setTextSize(headerTextSize);

			String text = NoteEvent.getNoteName(cell.noteNumber);
			canvas.drawText(text, cell.bounds.centerX(), cell.bounds.height() - 10, headerTextPaint);
		}
	}

	public void setReadyListener(ReadyListener readyListener) {
		this.readyListener = readyListener;
	}

	/**
	 * Only redraws; the keys keep their old numbers until the next onSizeChanged.
	 */
	public void setStartNoteNumber(int startNoteNumber) {
		this.startNoteNumber = startNoteNumber;
		invalidate();
	}
}
