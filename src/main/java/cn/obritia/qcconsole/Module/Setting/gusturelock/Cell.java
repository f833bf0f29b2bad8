package cn.obritia.qcconsole.Module.Setting.gusturelock;

/**
 * One dot of the 3x3 LockPatternView grid. There is one shared instance per dot (see of), so two
 * patterns compare equal with List.equals when they hold the same dots in the same order.
 */
public class Cell {
	private static final Cell[][] CELLS = new Cell[3][3];

	static {
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				CELLS[i][j] = new Cell(i, j);
			}
		}
	}

	final int row;
	final int column;

	private Cell(int row, int column) {
		this.row = row;
		this.column = column;
	}

	/**
	 * Row and column run from 0 to 2.
	 */
	static Cell of(int row, int column) {
		return CELLS[row][column];
	}
}
