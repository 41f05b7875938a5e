/*
 * Ticker layout that draws every cell with one shared default renderer and reports every column id
 * as not visible. It widens id 3000 on top of the base widths and upper-cases every header.
 */
package jcolumn;

import javax.swing.JComponent;
import javax.swing.table.TableCellRenderer;

import jcolumn.sort.ColumnRenderer;

final class RendererLayout extends BaseTickerLayout
{
	/**
	 * Static, so every instance returns the same renderer object.
	 */
	private static final ColumnRenderer cellRenderer = new DefaultColumnRenderer();
	
	@Override
	public boolean isVisibleColumn(int columnId)
	{
		return false;
	}
	
	private RendererLayout( String name, int[] alignedLeftColumns, int[] alignedRightColumns)
	{
		super( name, alignedLeftColumns, alignedRightColumns, null);
	}
	
	@Override
	public TableCellRenderer getCellRenderer(){ return cellRenderer;}
	
	@Override
	protected void applyColumnSizes(Layout layout)
	{
	    super.applyColumnSizes(layout);
	    Column column = layout.findColumn( 3000);
	    // If 3000 is missing, only the base widths apply.
	    if (column == null) return;
	    column.setWidth( 116);
	}
	
	@Override
	public String formatCell(JComponent owner, Column c)
	{
	    // The base already upper-cases every header except id 99, so this extra call makes id 99
	    // upper case as well.
	    return super.formatCell(owner, c).toUpperCase();
	}

	RendererLayout( String name, int[] alignedLeftColumns, int[] alignedRightColumns, AccessMarker marker)
	{
		this( name, alignedLeftColumns, alignedRightColumns);
	}
}
