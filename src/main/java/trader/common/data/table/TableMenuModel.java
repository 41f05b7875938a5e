package trader.common.data.table;

import java.util.List;

import javax.swing.JMenuItem;

import jcolumn.Column;

import pelbetec.selection.Context;

/**
 * The items of a table header's menu for a clicked column, in the context of the window the
 * table is shown in.
 */
public interface TableMenuModel {

	/** The items for the column, in menu order; an empty list when the column has none. */
	List<JMenuItem> createItems(Column column, Context context);
}
