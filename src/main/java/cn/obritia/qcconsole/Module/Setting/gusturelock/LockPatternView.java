package cn.obritia.qcconsole.Module.Setting.gusturelock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.obritia.qcconsole.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 3x3 gesture pattern view. The dots sit in a square grid centred in the view, one third of the
 * square per dot. A drag joins each dot it passes near; a dot jumped over on a straight line
 * between two joined dots joins too. The listener hears onPatternStart at touch down,
 * onPatternCellAdded for each dot, and onPatternDetected at touch up when at least one dot was
 * joined. The drawing stays, in the display mode set, until the next touch down or clearPattern.
 */
public class LockPatternView extends View {

	public enum DisplayMode {
		Correct, Wrong
	}

	/**
	 * A touch joins a dot within this fraction of a grid cell from the dot's centre.
	 */
	private static final float HIT_RADIUS = 0.35f;

	private final ArrayList<Cell> pattern = new ArrayList<Cell>(9);
	private final boolean[][] drawn = new boolean[3][3];
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private LockPatternListener listener;
	private DisplayMode displayMode = DisplayMode.Correct;
	private boolean inProgress = false;
	private float touchX, touchY;

	public LockPatternView(Context context) {
		this(context, null);
	}

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStrokeCap(Paint.Cap.ROUND);
	}

	public void setOnPatternListener(LockPatternListener listener) {
		this.listener = listener;
	}

	public void setDisplayMode(DisplayMode mode) {
		displayMode = mode;
		invalidate();
	}

	public void clearPattern() {
		resetPattern();
		if (listener != null) {
			listener.onPatternCleared();
		}
	}

	public void enableInput() {
		setEnabled(true);
	}

	/**
	 * Each dot becomes its number 1 to 9, row by row (row * 3 + column + 1), so the text is digits
	 * only and keeps its value through trim().
	 */
	public static String patternToString(List<Cell> pattern) {
		StringBuilder sb = new StringBuilder();
		for (Cell cell : pattern) {
			sb.append(cell.row * 3 + cell.column + 1);
		}
		return sb.toString();
	}

	private void resetPattern() {
		pattern.clear();
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				drawn[i][j] = false;
			}
		}
		displayMode = DisplayMode.Correct;
		inProgress = false;
		invalidate();
	}

	private float gridSize() {
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		return Math.min(w, h) / 3f;
	}

	private float centerX(int column) {
		float cell = gridSize();
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - cell * 3) / 2;
		return left + cell * column + cell / 2;
	}

	private float centerY(int row) {
		float cell = gridSize();
		float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - cell * 3) / 2;
		return top + cell * row + cell / 2;
	}

	/**
	 * The dot not yet joined whose centre is near (x, y), or null.
	 */
	private Cell hitCell(float x, float y) {
		float radius = gridSize() * HIT_RADIUS;
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				float dx = x - centerX(j);
				float dy = y - centerY(i);
				if (!drawn[i][j] && dx * dx + dy * dy <= radius * radius) {
					return Cell.of(i, j);
				}
			}
		}
		return null;
	}

	private void detectAndAddHit(float x, float y) {
		Cell cell = hitCell(x, y);
		if (cell == null) {
			return;
		}
		if (!pattern.isEmpty()) {
			// A dot passed over between the last dot and this one (same row, column or diagonal,
			// two steps apart) joins first.
			Cell last = pattern.get(pattern.size() - 1);
			int dRow = cell.row - last.row;
			int dCol = cell.column - last.column;
			if (Math.abs(dRow) != 1 && Math.abs(dCol) != 1) {
				int gapRow = last.row + dRow / 2;
				int gapCol = last.column + dCol / 2;
				if (!drawn[gapRow][gapCol]) {
					addCell(Cell.of(gapRow, gapCol));
				}
			}
		}
		addCell(cell);
	}

	private void addCell(Cell cell) {
		drawn[cell.row][cell.column] = true;
		pattern.add(cell);
		if (listener != null) {
			listener.onPatternCellAdded(pattern);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				resetPattern();
				inProgress = true;
				if (listener != null) {
					listener.onPatternStart();
				}
				detectAndAddHit(event.getX(), event.getY());
				break;
			case MotionEvent.ACTION_MOVE:
				for (int i = 0; i < event.getHistorySize(); i++) {
					detectAndAddHit(event.getHistoricalX(i), event.getHistoricalY(i));
				}
				detectAndAddHit(event.getX(), event.getY());
				break;
			case MotionEvent.ACTION_UP:
				detectAndAddHit(event.getX(), event.getY());
				inProgress = false;
				if (!pattern.isEmpty() && listener != null) {
					listener.onPatternDetected(pattern);
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				clearPattern();
				break;
			default:
				return true;
		}
		touchX = event.getX();
		touchY = event.getY();
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cell = gridSize();
		int color = getResources().getColor(displayMode == DisplayMode.Wrong ? R.color.global_red : R.color.green);
		paint.setColor(color);
		paint.setStrokeWidth(cell / 30);
		paint.setStyle(Paint.Style.STROKE);
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				canvas.drawCircle(centerX(j), centerY(i), cell * HIT_RADIUS, paint);
			}
		}
		paint.setStyle(Paint.Style.FILL);
		for (Cell c : pattern) {
			canvas.drawCircle(centerX(c.column), centerY(c.row), cell / 10, paint);
		}
		paint.setStrokeWidth(cell / 15);
		for (int k = 1; k < pattern.size(); k++) {
			Cell a = pattern.get(k - 1);
			Cell b = pattern.get(k);
			canvas.drawLine(centerX(a.column), centerY(a.row), centerX(b.column), centerY(b.row), paint);
		}
		if (inProgress && !pattern.isEmpty()) {
			Cell last = pattern.get(pattern.size() - 1);
			canvas.drawLine(centerX(last.column), centerY(last.row), touchX, touchY, paint);
		}
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		return new SavedState(super.onSaveInstanceState(), patternToString(pattern), displayMode.ordinal());
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		SavedState ss = (SavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());
		resetPattern();
		for (char c : ss.pattern.toCharArray()) {
			int index = c - '1';
			Cell cell = Cell.of(index / 3, index % 3);
			drawn[cell.row][cell.column] = true;
			pattern.add(cell);
		}
		displayMode = DisplayMode.values()[ss.displayMode];
	}

	/**
	 * The drawn pattern (as patternToString gives it) and the display mode.
	 */
	public static class SavedState extends View.BaseSavedState {
		public static final Parcelable.Creator CREATOR = new SavedStateCreator();
		final String pattern;
		final int displayMode;

		SavedState(Parcelable superState, String pattern, int displayMode) {
			super(superState);
			this.pattern = pattern;
			this.displayMode = displayMode;
		}

		SavedState(Parcel in) {
			super(in);
			pattern = in.readString();
			displayMode = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeString(pattern);
			dest.writeInt(displayMode);
		}
	}
}
