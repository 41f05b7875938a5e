package jtable.row;

import jcolumn.sort.SortDirection;

public class 	RowComparator
	implements 	IndicativeDataColumn
{
  private SortDirection         primaryDirection;
  private SortDirection         secondaryDirection;
	@Override
	public void setPrimaryDirection( final SortDirection sortDirection)
	{
	    this.primaryDirection  = sortDirection;
	}

	@Override
	public void setSecondaryDirection( final SortDirection sortDirection)
	{
	    this.secondaryDirection  = sortDirection;
	}

	public RowComparator( final SortDirection sortDirection)
	{
	    // Both directions start equal and can be changed separately afterwards.
	    this.primaryDirection   = sortDirection;
	    this.secondaryDirection = sortDirection;
	}

	@Override
	public int compare(final RowGroup a, final RowGroup b)
	{
        // A null first group sorts before b.
        if( a == null)
        {
            return -1;
        }
        // Ordering is delegated to RowGroup.compareWith with both directions.
        return a.compareWith( b, this.primaryDirection, this.secondaryDirection);
	}

	/** Orders a against b in the direction: top groups first, explicitZero last, 0 for two other groups. */
	public static int compare(final RowGroup a, final RowGroup b, final SortDirection direction, final RowGroup explicitZero) {
		return RowGroupOrder.compare(a, b, direction, explicitZero);
	}

	/*
	 * Compares two groups in the given direction. A null second group and the
	 * groups RowGroup.TOP_PRIMARY and RowGroup.TOP_SECONDARY are ordered first,
	 * explicitZero last; all other groups compare as equal.
	 */
	public static int compareWithDirection( final RowGroup a, final RowGroup b, final SortDirection direction,
			final RowGroup explicitZero) {

		// a.equals(b) runs first, so a must not be null.
		if (a.equals( b)) {

			return 0;
		}

		// The checks on b come first: with a == TOP_PRIMARY and b == TOP_SECONDARY the result is
		// direction.result(1).
		if (b == null || b == RowGroup.TOP_PRIMARY || b == RowGroup.TOP_SECONDARY || a == explicitZero) {

			return direction.result( 1);
		}

		if (a == RowGroup.TOP_PRIMARY || a == RowGroup.TOP_SECONDARY || b == explicitZero) {

			return direction.result( -1);
		}
		return 0;
	}
}
