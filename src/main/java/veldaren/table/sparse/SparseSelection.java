package veldaren.table.sparse;

import java.awt.Rectangle;

import jcolumn.Column;

/**
 * The selected cell of a sparse table: its column and bounds, and whether the selected cell is
 * growing into the free space beside it.
 */
public class SparseSelection {

	/** Free space, in pixels, below which a growing cell stops growing. */
	private static final int FREE_SPACE_LIMIT = 20;

	private final Rectangle bounds = new Rectangle();
	private Column column;
	private int freeSpace;
	private boolean growing;

	public Column getColumn() {
		return column;
	}

	/** Selects the column's cell; null clears the selection. */
	public void setColumn(Column column) {
		this.column = column;
		if (column == null) {
			bounds.setBounds(0, 0, 0, 0);
			growing = false;
		}
	}

	public boolean isEmpty() {
		return column == null;
	}

	public Rectangle getBounds() {
		return new Rectangle(bounds);
	}

	/** Records where the selected cell is painted and the free space to its right. */
	public void setBounds(Rectangle cell, int freeSpace) {
		bounds.setBounds(cell);
		this.freeSpace = Math.max(0, freeSpace);
	}

	public int getWidth() {
		return bounds.width;
	}

	public int getFreeSpace() {
		return freeSpace;
	}

	public int getFreeSpaceLimit() {
		return FREE_SPACE_LIMIT;
	}

	public boolean isGrowing() {
		return growing;
	}

	public void setGrowing(boolean growing) {
		this.growing = growing;
	}
}
