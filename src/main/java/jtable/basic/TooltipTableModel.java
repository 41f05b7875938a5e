package jtable.basic;

import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * A table model that supplies its own header tooltips; CustomTableHeader asks it for the text of
 * the column under the mouse.
 */
public interface TooltipTableModel extends TableModel {

	/** Tooltip for the model column, or null for none. */
	String getToolTipText(JTable table, int modelColumn, MouseEvent e);
}
