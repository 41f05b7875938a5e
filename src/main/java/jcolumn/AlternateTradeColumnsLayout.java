/*
 * A fixed, non-editable column set. It seeds its default ids from LayoutKeys.alternateIds(),
 * replaces the primary columns with ids 530 through 534 in that order, and empties the secondary
 * columns.
 */
package jcolumn;

final class AlternateTradeColumnsLayout extends ColumnSetLayout
{

	@Override
	protected int[] defaultIds() {
		return LayoutKeys.alternateIds();
	}

	private AlternateTradeColumnsLayout(String clientLayout, int[] ids, int[] bids)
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
	 * The marker is ignored; this overload only forwards to the private constructor, so package
	 * code can still build the layout.
	 */
	AlternateTradeColumnsLayout(String clientLayout, int[] ids, int[] bids, AccessMarker marker)
	{
		this(clientLayout, ids, bids);
	}

}
