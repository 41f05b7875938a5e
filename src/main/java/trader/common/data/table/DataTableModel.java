package trader.common.data.table;

import jclient.TableRow;

import jcolumn.Layout;

import jtable.layout.ColumnResizeStrategy;
import jtable.layout.LayoutTableView;

/**
 * The model of a data table of rows of a portfolio data model, laid out by a layout, with the
 * default header shown. Rows are added at an index, or appended with a negative index.
 */
public class DataTableModel extends LayoutTableView<TableRow>
{
	private static final long serialVersionUID = 1L;

	public DataTableModel( Layout layout, PortfolioDataModel dataModel, ColumnResizeStrategy resizeStrategy )
	{
		super( layout, resizeStrategy, dataModel, true );
	}

	/** Adds the row at the index, or after the last row for a negative index; returns where it went. */
	public int addRow( TableRow row, int index )
	{
		int count = getRowCount();
		return insertRow( row, index < 0 || index > count ? count : index );
	}
}
