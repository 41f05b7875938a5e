package lannovio.columns;

import java.awt.Color;
import java.awt.Component;

import lannovio.DepthRowColors;

import jcolumn.TickerColumn;
import jcolumn.ColumnType;

import jtable.basic.CellContext;

import veldaren.plaf.ColorTransforms;

import twslaunch.jutils.ColorTools;

/**
 * Base for market-depth columns. They are read-only and cannot be selected, and their cell colors
 * come from a DepthRowColors context.
 */
public abstract class DeepColumn extends TickerColumn {
	/**
	 * Static, so it is shared by every depth column. A change made by one column, such as in
	 * DeepMinTradeSizeColumn.initialize, affects all of them.
	 */
	private static int columnMode;

	@Override
	public Color getBackground() {
		return ColorTransforms.getColor("MosaicUIColors.marketDepth.initBgColor");
	}

	@Override
	public boolean canSelect(CellContext cellContext, Object object) {
		return false;
	}

	@Override
	public boolean isEditable() {
		return false;
	}

	@Override
	public void renderCell(CellContext cellContext, Object object,
			Component component, boolean selected, boolean focused) {
		Color color;
		// The mode is read once, before super.renderCell, and that value is used for the whole
		// cell.
		int columnMode = DeepColumn.getColumnMode();
		super.renderCell(cellContext, object, component, selected, focused);
		// With a non-zero mode, a context that is not a DepthRowColors keeps the colors set by
		// super. In mode 0 the cast is unchecked.
		if (columnMode != 0)
			if (!(cellContext instanceof DepthRowColors))
				return;
		DepthRowColors depthRowColors = (DepthRowColors) cellContext;
		int rowIndex = cellContext.getRowIndex(object);
		Component target = component;
		DepthRowColors handler = depthRowColors;
		int index = rowIndex;
		// Only a non-zero mode sets the foreground and tints the background of selected rows. Mode
		// 0 uses the plain background even when the row is selected.
		if (columnMode != 0) {
			target.setForeground(handler.getForegroundColor(index));
			target = component;
			if (selected)
				color = ColorTools.deriveSelectedColor(depthRowColors.getBackgroundColor(rowIndex));
			else
				color = handler.getBackgroundColor(index);
		} else
			color = handler.getBackgroundColor(index);
		target.setBackground(color);
	}

	/**
	 * Final and empty, so no depth column stores edited values, matching isEditable() returning
	 * false.
	 */
	@Override
	public final void onSetValue(CellContext cellContext, Object object,
			Object value) {
	}

	public DeepColumn(int id, int n) {
		super(id, n, ColumnType.MARKET_DEPTH);
	}

	public static void setColumnMode(int mode) {
		DeepColumn.columnMode = mode;
	}

	public static int getColumnMode() {
		return columnMode;
	}
	
	static {
		// columnMode is 0 when the class loads, so this always starts it at 57.
		if (getColumnMode() == 0)
	    setColumnMode(57);
	}

	/**
	 * Returns 0 exactly when the mode is non-zero. A test of "fallback == 0" therefore behaves
	 * like a test of "mode != 0".
	 */
	public static int getFallbackValue() {
		if (getColumnMode() == 0)
			return 53;
		return 0;
	}
}
