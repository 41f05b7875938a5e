/*
 * Fixed level-two column set. parseLayout decodes saved strings into a Level2Layout, adjustColumns
 * replaces the primary set with ids 530 through 535, and the secondary set is emptied.
 */
package jcolumn;

import lannovio.level2.Level2Layout;

final class Level2ColumnsLayout extends ColumnSetLayout
{

	private Level2ColumnsLayout(String clientLayout, int[] ids, int[] bids)
	{
		super(clientLayout, ids, bids);
	}

	@Override
	protected Layout parseLayout(String encoded) {
			return new Level2Layout(encoded);
	} 

	@Override
	public void adjustColumns(Columns cols)
	{
		cols.clear();
		cols.addColumn(530);
		cols.addColumn(531);
		cols.addColumn(532);
		cols.addColumn(533);
		cols.addColumn(534);
		cols.addColumn(535);
	}

	@Override
	public void adjustSecondaryColumns(Columns cols)
	{
		cols.clear();
	}

	/**
	 * The marker is ignored; this overload only forwards to the private constructor.
	 */
	Level2ColumnsLayout(String clientLayout, int[] ids, int[] bids, AccessMarker marker)
	{
		this(clientLayout, ids, bids);
	}
}
