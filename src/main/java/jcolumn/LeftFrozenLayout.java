/*
 * Ticker layout frozen to the left side of the table, with selection turned off. It reuses the
 * base styling but sets widths for a shorter list of columns.
 */
package jcolumn;

import veldaren.frozentable.FrozenTableLocation;

final class LeftFrozenLayout extends BaseTickerLayout
{

    @Override
    public boolean allowsSelection()
	{
		return false;
	}
	
	LeftFrozenLayout(String name, int[] alignedLeftColumns, int[] alignedRightColumns)
	{
		super( name, alignedLeftColumns, alignedRightColumns, null);
	}

	@Override
	public Layout createLayout()
	{
		Layout layout = super.createLayout();
		// Freezing is applied after the base has styled and sized the layout.
		layout.setFrozen( true);
		return layout;
	}
	
	@Override
	public FrozenTableLocation getFrozenLocation()
	{
		return FrozenTableLocation.LEFT;
	}
	
	/**
	 * Uses the same widths as the base for the five ids it lists. Ids 17 and 8 are not resized
	 * here, so they keep whatever width the created layout already had.
	 */
	@Override
	protected void applyColumnSizes(Layout layout)
	{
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
		column = layout.findColumn( 7);
		if (column != null)
		{
			column.setWidth( 67);
		}
	}
}
