/*
 * Base for ticker-table layouts with a sticky header, resizing allowed, and dragging and selection
 * turned off. A new layout gets theme colours and the configured table font, and then fixed widths
 * for some column ids. Subclasses change those widths by overriding applyColumnSizes, which
 * createLayout calls as its last step. Column setup adds the entitled set when the column
 * entitlement is on and removes two ids while the impact dashboard action is available. Header
 * text is upper-cased for every column except id 99.
 */
package jcolumn;

import feature.impact.ShowImpactDashboardAction;

import javax.swing.JComponent;

import veldaren.plaf.ThemeColors;

public class BaseTickerLayout extends ColumnSetLayout
{
    @Override
    public boolean usesStickyHeader()
    {
    	return true;
    }
    
	@Override
	public boolean allowsDrag()
	{
		return false;
	}
	
	@Override
	public boolean allowsResize()
	{
		return true;
	}
	
	@Override
	public boolean allowsSelection()
	{
		return false;
	}
	
	/**
	 * Private. Subclasses reach it through the package-visible constructor at the end, whose
	 * marker argument is ignored.
	 */
	private BaseTickerLayout( String name, int[] alignedLeftColumns, int[] alignedRightColumns)
	{
		super( name, alignedLeftColumns, alignedRightColumns);
	}
	
	@Override
	public Layout createLayout()
	{
		Layout layout = super.createLayout();
		layout.setTickerBackground( ThemeColors.BACKGROUND);
		layout.setTickerForeground( ThemeColors.FOREGROUND);
		layout.setGridColor( ThemeColors.GRID);
		layout.setTableFont( getContext().getSettings().getTableFont());
		// Sizing runs after colours and font are set, so an override of applyColumnSizes works on
		// a fully styled layout.
		applyColumnSizes( layout);
		return layout;
	}
	
	@Override
	public String formatCell(JComponent owner, Column c)
	{
		String text = c.getHeaderTextFor( owner);
		// Column 99 keeps its header text exactly as returned. Every other column is upper-cased,
		// while empty text is returned as is.
		if (c.getColumnId() == 99)
		{
			return text;
		}
		if (jutils.StringUtils.isNotEmpty( text))
		{
			text = text.toUpperCase();
		}
		return text;
	}
	
	protected void applyColumnSizes(Layout layout)
	{
		// Each width is set only when that id is present, so a layout without some of these
		// columns is otherwise left untouched.
		Column column = layout.findColumn( 15);
		if (column != null)
		{
			column.setWidth( 55);
		}
		column = layout.findColumn( 99);
		if (column != null)
		{
			column.setWidth( 116);
		}
		column = layout.findColumn( 14);
		if (column != null)
		{
			column.setWidth( 60);
		}
		column = layout.findColumn( 43);
		if (column != null)
		{
			column.setWidth( 60);
		}
		column = layout.findColumn( 17);
		if (column != null)
		{
			column.setWidth( 55);
		}
		column = layout.findColumn( 7);
		if (column != null)
		{
			column.setWidth( 67);
		}
		column = layout.findColumn( 8);
		if (column != null)
		{
			column.setWidth( 55);
		}
	}
	
	@Override
	public void configureColumns(Columns columns)
	{
		columns.clear();
	}

	@Override
	public void initColumns(Columns columns) 
	{
		// The entitled set is added only when the column entitlement is enabled. The two ids are
		// then removed, so they stay out even if that set contained them.
		if (getContext().getEntitlements().getColumnEntitlement().isEnabled())
		{
			columns.addColumnSet( LayoutKeys.ENTITLED_COLUMNS);
		}
		if (ShowImpactDashboardAction.isAvailable())
		{
			columns.removeId( 6371);
			columns.removeId( 6372);
		}
	}

	@Override
	public Layout createWideLayout()
	{
		// Marks the parent's wide layout as auto-resizing and scrollable. The fixed widths and
		// theme settings of createLayout are not applied here.
		Layout layout = super.createWideLayout();
		layout.setAutoResize( true);
		layout.setScrollable( true);
		return layout;
	}

	BaseTickerLayout( String name, int[] alignedLeftColumns, int[] alignedRightColumns, AccessMarker marker)
	{
		this( name, alignedLeftColumns, alignedRightColumns);
	}
}
