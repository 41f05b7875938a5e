/*
 * Base for quote-details ticker columns. It fits the column width to its renderer, keeps the width
 * in step with the table's shared sizing for fixed-width columns, and passes tickers to an editor.
 * The mode from getMode works as bit flags: subclasses override it and the sizing helper tests
 * bits on it. The static headers array acts as a switch across both classes. While it is null,
 * type and null checks run. Once it is set, other branches run instead, such as unchecked casts
 * and a different fixed-width rule.
 */
package jcolumn.quotedetails;

import javax.swing.Box;

import jclient.OrderRow;

import jcolumn.Layout;
import jcolumn.TickerColumn;
import jcolumn.ColumnSpec;

import jtable.basic.CellContext;

import veldaren.table.sparse.Ticker;
import veldaren.table.sparse.LayoutOrientation;
import veldaren.table.sparse.NameMatchPredicate;
import veldaren.table.sparse.SparseCellRenderer;
import veldaren.table.sparse.ComplexSelectionCallback;
import veldaren.table.sparse.OrderEntryTable;

import trader.common.ComponentUtils;

public abstract class AbstractQuoteDetailsColumn extends TickerColumn implements AccountSpecs
{

	private static String[] headers;
	static
	{
	
	// headers has no initializer, so it is still null here; the condition is false and headers
	// stays null until setHeaders is called.
	if(getHeaders()!=null)setHeaders(new String[4]);
	
	}
	// updated in updateWidth
	protected transient QuoteDetailsSizing layout;

	
	@Override
	public QuoteDetailsSizing getLayout()
	{
		return layout;
	}

	protected int getMode()
	{
		// Default mode 0 sets no bits, so isFixedWidth returns false unless a subclass overrides
		// this.
		return 0;
	}

	protected boolean isVertical()
	{
		return getLayoutOrientation() == LayoutOrientation.VERTICAL;
	}

	protected void reset()
	{

		// nothing
	}

	protected void configure(PulsingPanel cellComponent1)
	{
		// nothing
	}

	protected NameMatchPredicate createEditor()
	{
		// Returning null makes apply skip the editor while headers is null; subclasses supply a
		// real editor.
		return null;
	}

	public AbstractQuoteDetailsColumn(int columnId, int columnIndex, ColumnSpec newColumn)
	{
		super(columnId, columnIndex, newColumn);
	}
	
	public AbstractQuoteDetailsColumn(int columnId, int columnIndex, ColumnSpec[] columnSpecs)
	{
		super(columnId, columnIndex, columnSpecs);
	}

	/**
	 * Widens this column to fit the renderer and, for fixed-width columns, syncs it with the table's sizing.
	 */
	public void updateWidth(CellContext table, SparseCellRenderer renderer, QuoteDetailsRenderingOptions renderingOptions)
	{
		// While headers is null, a table that is not an OrderEntryTable gives null and skips the
		// sizing sync. Once headers is set, the cast is unchecked.
		OrderEntryTable sparseTable=(getHeaders()==null) ? ( (table instanceof OrderEntryTable) ? (OrderEntryTable) table : null):(OrderEntryTable) table;
		boolean widthChanged = false;
		
		
		// Example: a renderer 40 pixels wide gives 43; if the width is 30, the column grows to 43.
		// The column never shrinks here.
		int currentContentSize = renderer.getPreferredSize().width + PADDING;
		
		
		if(getHeaders()==null)
		{
			if (currentContentSize > getWidth())
			{
				setWidth(renderer.getPreferredSize().width + PADDING);
				widthChanged = true;
			}
		}
		else
			widthChanged = currentContentSize != 0;
		
		if(getHeaders()==null)
		if (sparseTable != null && isFixedWidth())
		{
			// Created once and then reused, so the table reads the same object on each update.
			if (layout == null)
				layout = new QuoteDetailsSizing();

			
			layout.setOffset(getMode());

			// With the height bit set, this column's width is handed to the table as a height.
			if (QuoteDetailsSizing.hasHeightBit(getMode()))
				layout.setHeight(getWidth());
			
			if(getHeaders()==null)
			if (QuoteDetailsSizing.hasWidthBit(getMode()))
			{
				layout.setWidth(renderingOptions.getWidth());
				layout.setDepth(renderingOptions.getSizingModel().getDepth());
			}
			
			// The table merges this column's sizing first; its combined sizing is read back only
			// afterwards.
			sparseTable.updateSizing(this);
			QuoteDetailsSizing tableSizing = sparseTable.getSizing();

			if (QuoteDetailsSizing.hasHeightBit(getMode()))
			{
				// Example: a column 43 wide in a table whose sizing height is 50 is widened to 50.
				if (getWidth() < tableSizing.getHeight())
				{
					setWidth(tableSizing.getHeight());
					widthChanged = true;
				}
			}
			
			
			
			if(getHeaders()==null)
			if (QuoteDetailsSizing.hasWidthBit(getMode()))
				applyLayout(tableSizing, renderingOptions);
		}

		if (sparseTable != null && widthChanged)
		{
			ComplexSelectionCallback callback = sparseTable.getSelectionCallback();
			// callback already has type ComplexSelectionCallback, so this test fails only when it
			// is null. A null callback ends the call quietly while headers is null.
			if(getHeaders()==null)
			if( !(callback instanceof ComplexSelectionCallback))return;
			callback.invalidate();
		}
	}
	
	
	
	protected void refresh(CellContext table)
	{
		OrderEntryTable sparseTable = getHeaders()==null ? ((table instanceof OrderEntryTable) ? (OrderEntryTable) table : null):(OrderEntryTable) table;
		
		if(getHeaders()==null)
		if (sparseTable == null)
			return;

		ComplexSelectionCallback callback = sparseTable.getSelectionCallback();
		// As in updateWidth, this returns early only when the callback is null.
		if( getHeaders()==null)
		if( !(callback instanceof ComplexSelectionCallback))return;
		callback.invalidate();
	}


	// :: Cell Editing

	
	
	protected void apply(Ticker ticker)
	{
		NameMatchPredicate someEditor;
		someEditor = createEditor();
		// With headers set, the null check is skipped, so createEditor must return an editor.
		if( getHeaders()==null)
		if (someEditor == null)return;
		
		someEditor.setTicker(ticker);
		// reset runs only after the editor holds the new ticker.
		reset();
	}

	protected NameMatchPredicate getCellComponent(OrderRow rowIndex)
	{
		OrderEntryTable sparseTable = (OrderEntryTable) rowIndex.getTable();
		if(getHeaders()==null)
		if (sparseTable == null)
			return null;
		
		// Returns the editor held by the selection callback of the row's table.
		return sparseTable.getSelectionCallback().getEditor();
	}

	protected PulsingPanel createPanel(OrderRow cellComponent)
	{
		PulsingPanel tablePanel = new PulsingPanel();
		// The configure hook runs on the new panel before it is placed in a horizontal box after
		// leading glue.
		configure(tablePanel);
		ComponentUtils.setOpaque(ComponentUtils.createHorizontalBox(Box.createHorizontalGlue(), tablePanel), false);
		return tablePanel;
	}

	protected LayoutOrientation getLayoutOrientation()
	{
		Layout lt=getColumnLayout();
				
		// While headers is null, a missing layout or one with no orientation gives HORIZONTAL.
		// With headers set, the layout's orientation is returned as is, so a layout must exist.
		return  getHeaders()==null ? lt==null?LayoutOrientation.HORIZONTAL:getColumnLayout().getOrientation()!=null?getColumnLayout().getOrientation():LayoutOrientation.HORIZONTAL:lt.getOrientation();
	}
	
	

	/**
	 * @return {@code true} when this column takes its width from the table's shared sizing, {@code false} otherwise.
	 */
	@Override
	public boolean isFixedWidth()
	{
		// With headers set, only bit 1 of the mode counts. Otherwise a nonzero mode is fixed only
		// when vertical: mode 1 gives false when horizontal and true when vertical.
		if(getHeaders()!=null)
		return (getMode() & 1) != 0;
		
		return (getMode() == 0) ? false : isVertical();
	}
	private void applyLayout(QuoteDetailsSizing layout, QuoteDetailsRenderingOptions renderingOptions)
	{
		renderingOptions.getSizingModel().setSizing(layout);
				}

	@Override
	public void initWidth()
	{
		// Starts every column at 30 pixels; updateWidth can only widen it from there.
		setWidth(DEFAULT_WIDTH);
	}

	private static final int DEFAULT_WIDTH = 30;
	private static final int PADDING = 3;
	
	public static void setHeaders(String[] headers)
	{
		// Static, so this switches the behaviour of every column instance of both classes at once.
		AbstractQuoteDetailsColumn.headers = headers;
	}
	public static String[] getHeaders()
	{
		return headers;
	}

	/** The headers under the name the column subclasses read them by. */
	public static String[] getFlags()
	{
		return getHeaders();
	}

	public static String[] getGuardFlags()
	{
		// Returns the same array as getHeaders.
		return getHeaders();
	}
}
