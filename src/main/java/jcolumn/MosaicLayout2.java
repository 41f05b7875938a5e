/*
 * Single-row ticker layout with a sticky header for the mosaic view, with resizing allowed and
 * dragging and selection turned off. Its stored layouts use keys with a fixed prefix, and only ids
 * 3004 and 3321 report as visible. The configurable list starts with 3900, then the mosaic column
 * group, then 3466 if it is missing. A new layout gets theme row, selection and grid colours, the
 * table font, and fixed widths for nine ids.
 */
package jcolumn;

import javax.swing.SwingConstants;

import veldaren.plaf.ThemeColors;
import veldaren.wintab.WintabColorSchemaStyle;

public final class MosaicLayout2 extends ColumnSetLayout
{
	
	@Override
	public boolean usesStickyHeader()
	{
		return true;
	}
	
    @Override
    public boolean usesSingleRow()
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
	
	@Override
	public WintabColorSchemaStyle getColorSchemaStyle()
	{
		return WintabColorSchemaStyle.DEFAULT;
	}
	
	public MosaicLayout2( String name, int[] alignedLeftColumns, int[] alignedRightColumns)
	{
		super( name, alignedLeftColumns, alignedRightColumns);
	}
	
	@Override
	public String getLayoutKey(String name)
	{
		// Plain concatenation with no separator. A name of Main gives MosaicUIColors.LayoutMain,
		// and a null name gives MosaicUIColors.Layoutnull.
		return "MosaicUIColors.Layout" + name;
	}
	
	@Override
	public void configureColumns(Columns columns)
	{
		// 3900 is added every time, before the group. 3466 is added only when the list does not
		// already hold it, for example when the group already includes it.
		columns.addColumn(3900);
		columns.addColumns( ColumnGroups.MOSAIC_COLUMNS);
		columns.addIfMissing(3466);
	}
	
	@Override
	public boolean isVisibleColumn(int columnId)
	{
		// Every other id, including those added in configureColumns, returns false.
		switch( columnId)
		{
			case 3004:
			case 3321:
				return true;
			default:
				return false;
		}
	}
	
	@Override
	public Layout createLayout()
	{
		Layout layout = super.createLayout();
		layout.setRowBackground( ThemeColors.BACKGROUND);
		layout.setRowForeground( ThemeColors.FOREGROUND);
		layout.setSelectionBackground( ThemeColors.SELECTION_BACKGROUND);
		layout.setSelectionForeground( ThemeColors.SELECTION_FOREGROUND);
		layout.setGridColor( ThemeColors.GRID);
		layout.setTableFont( getContext().getSettings().getTableFont());
		// Widths are applied last, after colours and font.
		applyColumnSizes( layout);
		return layout;
	}
	
	private void applyColumnSizes(Layout layout)
	{
		// Uses getColumnById, not findColumn as the ticker layouts do. Each width is set only when
		// that id is present.
		Column column = layout.getColumnById( 3692);
		if (column != null)
		{
			column.setWidth( 16);
		}
		column = layout.getColumnById( 3004);
		if (column != null)
		{
			column.setWidth( 90);
		}
		column = layout.getColumnById( 3090);
		if (column != null)
		{
			column.setWidth( 34);
		}
		column = layout.getColumnById( 3210);
		if (column != null)
		{
			column.setWidth( 55);
		}
		column = layout.getColumnById( 3900);
		if (column != null)
		{
			column.setWidth( 16);
			// 3900 is the only column whose alignment this method changes.
			column.setAlignment( SwingConstants.CENTER);
		}
		column = layout.getColumnById( 3211);
		if (column != null)
		{
			column.setWidth( 80);
		}
		column = layout.getColumnById( 3131);
		if (column != null)
		{
			column.setWidth( 72);
		}
		column = layout.getColumnById( 3274);
		if (column != null)
		{
			column.setWidth( 55);
		}
		column = layout.getColumnById( 3304);
		if (column != null)
		{
			column.setWidth( 50);
		}
	}
	
	@Override
	public void initColumns(Columns columns)
	{
		// The initial column list is left empty.
		columns.removeAllElements();
	}
	
	@Override
	public Layout createWideLayout()
	{
		// The parent's wide layout is made auto-resizing and scrollable. Colours and widths from
		// createLayout are not applied here.
		Layout layout = super.createWideLayout();
		layout.setAutoResize( true);
		layout.setScrollable( true);
		return layout;
	}
}
