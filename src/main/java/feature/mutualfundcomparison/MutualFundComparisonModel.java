package feature.mutualfundcomparison;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import jclient.OrderRow;

import jcolumn.Column;
import jcolumn.Layout;

/**
 * Table model of the fund comparison: one row per compared fund, then the summary row, with the
 * columns of the comparison layout.
 */
public class MutualFundComparisonModel extends AbstractTableModel
{
	private final Layout columnSet;
	private final List<OrderRow> rows = new ArrayList<>();

	public MutualFundComparisonModel(Layout columnSet)
	{
		this.columnSet = columnSet;
	}

	/** The layout whose columns the table shows, in model order. */
	public Layout getColumnSet()
	{
		return columnSet;
	}

	/** Replaces the rows with the entries of the funds and a summary row under them. */
	public void setEntries(List<MutualFundEntry> entries)
	{
		rows.clear();
		rows.addAll(entries);
		if (!entries.isEmpty())
		{
			rows.add(new MutualFundSummaryRow(new ArrayList<>(entries)));
		}
		fireTableDataChanged();
	}

	/** The rows shown, the summary row last. */
	public List<OrderRow> getRows()
	{
		return Collections.unmodifiableList(rows);
	}

	@Override
	public int getRowCount()
	{
		return rows.size();
	}

	@Override
	public int getColumnCount()
	{
		return columnSet.getColumnCount();
	}

	@Override
	public String getColumnName(int column)
	{
		Column c = columnSet.getColumn(column);
		return c == null ? "" : c.getHeaderText();
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		Column c = columnSet.getColumn(columnIndex);
		if (c == null || rowIndex < 0 || rowIndex >= rows.size())
		{
			return null;
		}
		return c.getValue(rows.get(rowIndex));
	}
}
