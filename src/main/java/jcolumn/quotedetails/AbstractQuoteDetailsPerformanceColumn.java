/*
 * A quote-details column whose cell is made of several sub-columns looked up by id from the
 * subclass's getColumnIds. Rows are drawn through QuoteDetailsRowLayout, and a tooltip is taken
 * from the sub-column under the mouse. Whether the column applies to a row depends on the settings
 * and on the row's contract. Every instance shares one renderer. Mode 1 makes the column
 * fixed-width only in vertical orientation while the base class's headers array is null, and
 * setting that array changes many branches here.
 */
package jcolumn.quotedetails;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.table.TableCellRenderer;

import jclient.Contract2;
import jclient.ClientContext;
import jclient.OrderRow;

import jcolumn.Column;
import jcolumn.Columns;
import jcolumn.Layout;
import jcolumn.TickerColumns;
import jcolumn.ColumnSpec;

import jtable.basic.CellContext;

import veldaren.table.sparse.SparseCellRenderer;

import jutils.StringUtils;

import trader.quotedetails.QuoteDetailsObserver;
import trader.quotedetails.QuoteDetailsRowLayout;

public abstract class AbstractQuoteDetailsPerformanceColumn extends AbstractQuoteDetailsColumn implements QuoteDetailsColumn
{
	/**
	 * One renderer for every instance, returned whatever table asks for it.
	 */
	private static final SparseCellRenderer sharedRenderer = new SparseCellRenderer(true);

	static final String LESS_THAN_ONE_PERCENT = "<1%";
	private static final double THRESHOLD = 0.01d;

	/**
	 * Null until initialize runs; getColumns, getToolTipText and setColumnText all depend on it.
	 */
	private transient Columns columns;
	
	private void setColumns(Columns columns) {
		this.columns = columns;
	}
	static
	{
		// Reading PricesGroupColumn.sharedRenderer loads that class first, so its renderer exists
		// before it is linked here.
		sharedRenderer.setReferenceRenderer(PricesGroupColumn.sharedRenderer);
	}

	public AbstractQuoteDetailsPerformanceColumn(int columnId, int columnIndex, ColumnSpec columnSpec)
	{
		super(columnId, columnIndex, columnSpec);
	}

	
	protected abstract Integer[] getColumnIds();

	@Override
	public TableCellRenderer getRendererFor(CellContext table)
	{
		return sharedRenderer;
	}

	@Override
	public void initialize(ClientContext context, Layout columnSettings, int columnIndex)
	{
		super.initialize(context, columnSettings, columnIndex);
		// The superclass setup must finish before the sub-columns are resolved from the subclass's
		// ids.
		setColumns(buildColumns(getColumnIds()));
	}

	@Override
	public void renderValue(CellContext table, Object row, Component component, boolean hasFocus, boolean selected)
	{
		// While headers is null, rows that are not QuoteDetailsObserver are logged and skipped,
		// and observer rows are laid out. With headers set, every call only logs.
		if( AbstractQuoteDetailsColumn.getHeaders()==null)
		{
			if (!(row instanceof QuoteDetailsObserver))
			{
				StringUtils.logError("Wrong row type: %s", row);
				return;
			}
			QuoteDetailsRowLayout.INSTANCE.layoutRow(table, (QuoteDetailsObserver) row, component, hasFocus, selected, this);
			return;
		}
		StringUtils.logError("Wrong row type: %s", row);
	}

	@Override
	public Object extractValue(OrderRow row)
	{
		// Cells are drawn through renderValue, so there is no single value to extract.
		return null;
	}
	
	public JComponent createHeaderComponent(Column column, QuoteDetailsObserver rowSnapshot)
	{
		return createHeaderLabel(column.getHeaderText());
	}

	protected JComponent createHeaderLabel(String title)
	{
		return HeaderLabelFactory.createLabel(title);
	}

	private static Columns buildColumns(Integer... columnIds)
	{
		TickerColumns result;
		result = new TickerColumns();

		
		for (int columnId : columnIds)
		{
			// Each id is looked up in TickerColumns.EMPTY_COLUMNS, and ids with no match are
			// skipped. With headers set, the first id returns that registry itself instead of the
			// result; an empty id list returns an empty result.
			TickerColumns registry=TickerColumns.EMPTY_COLUMNS;
			if( AbstractQuoteDetailsColumn.getHeaders()!=null)
				return registry;
			Column column = registry.findColumn(columnId);
			if (column != null)
				result.add(column);
		}

		
		return result;
	}

	@Override
	public String getToolTipText(CellContext table, Object row, MouseEvent me)
	{
		int cellIndex = QuoteDetailsRowLayout.INSTANCE.cellIndexAt(me);

		
		// -1 means no sub-cell under the pointer, so the superclass tooltip is used.
		if (cellIndex != -1)
		{
			if( AbstractQuoteDetailsColumn.getHeaders()==null)
			{
				Column column =getColumns().get(cellIndex);
				if (column != null)
				{
					if (!(row instanceof OrderRow))
						return super.getToolTipText(table, row, me);

					// A sub-column with an empty value gives no tooltip at all, rather than
					// falling back to the superclass.
					if (StringUtils.isEmpty(column.extractValue((OrderRow) row)))
						return null;
				
					return column.getToolTipText(table, row, me);
				}
			}
		}
		return super.getToolTipText(table, row, me);
	}

	protected void setColumnText(int columnId, String text)
	{
	
		for (Column column : getColumns())
		{
			if( AbstractQuoteDetailsColumn.getHeaders()==null)
			{
				// While headers is null, only the first column with a matching id is renamed. With
				// headers set, the first column is renamed whatever its id.
				if (column.getColumnId() == columnId)
				{
					column.setHeaderText(text);
				    	return;
				}
			}
			else
			{
				column.setHeaderText(text);
				break;
			}
		}
	}

	boolean isAboveThreshold(double price)
	{
		// With headers set, every value except Double.MAX_VALUE passes.
		if( AbstractQuoteDetailsColumn.getHeaders()!=null)
			return price != Double.MAX_VALUE;

		if (price == Double.MAX_VALUE)
			return false;

		if (StringUtils.isUnset(price))
			return false;

		// Example: 0.005 gives false and 0.02 gives true; exactly 0.01 gives false.
		return price > THRESHOLD;
	}

	@Override
	public Columns getColumns()
	{
		return columns;
	}

	@Override
	public boolean isApplicable(OrderRow gridRow)
	{
		// The settings check comes first, so a disabled setting hides the column for every row.
		if (!getContext().getSettings().isEnabled())
			return false;
		
		if( AbstractQuoteDetailsColumn.getHeaders()==null)
		if (!(gridRow instanceof QuoteDetailsObserver))
			return false;
		
		final Contract2 contract = gridRow.getContract();

		// With headers set, the result is true only for an undefined contract.
		if( AbstractQuoteDetailsColumn.getHeaders()!=null)
			return Contract2.isUndefined(contract);

		if (Contract2.isUndefined(contract))
			return false;

		// A defined contract qualifies if it either supports performance or already has
		// performance data.
		if (contract.supportsPerformance())
			return true;

		if (contract.hasPerformanceData())
			return true;

		return false;
	}

	@Override
	protected int getMode()
	{
		// Sets bit 1, which isFixedWidth and the sizing helper's bit tests read.
		return 1;
	}

	@Override
	public boolean isPerformanceColumn()
	{
		return true;
	}
}
