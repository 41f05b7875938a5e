/*
 * Fixed, non-editable trade column set: the primary columns are replaced by ids 530 through 534,
 * and the secondary columns are emptied.
 */
package jcolumn;

final class TradeColumnsLayout extends ColumnSetLayout
{

	private TradeColumnsLayout(String clientLayout, int[] ids, int[] bids)
	{
		super(clientLayout, ids, bids);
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
	}

	@Override
	public void adjustSecondaryColumns(Columns cols)
	{
		cols.clear();
	}
	
	@Override
	public boolean isUserEditable() {
		return false;
	}

	/**
	 * The marker is ignored; the call goes straight to the private constructor.
	 */
	TradeColumnsLayout(String clientLayout, int[] ids, int[] bids, AccessMarker marker)
	{
		this(clientLayout, ids, bids);
	}
}
