package veldaren.table;

import javax.swing.table.TableCellRenderer;

/**
 * An interface to be implemented by row values which provide their own cell renderer.
 */
public interface RenderableCell extends CellPaintSettings {
	/**
	 * Gets cell renderer for this cell.
	 * 
	 * @return cell renderer for this cell
	 */
	TableCellRenderer getCellRenderer();
}
