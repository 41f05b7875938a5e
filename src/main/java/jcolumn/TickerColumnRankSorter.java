/*
 * Sorts rows by a score that the column computes with the current spread calculator. The
 * calculator starts as the default and is replaced through the visitor callback. Rows that fail
 * the special-record check or have an invalid instrument get Double.MAX_VALUE.
 */
package jcolumn;

import jclient.Contract2;
import jclient.OrderRow;
import jclient.record.SpreadCalculator;

import jcolumn.sort.RankedColumn;
import jcolumn.sort.RowVisitor;
import jcolumn.sort.ValueSorter;

/** Sort on the column's score.
 */
class TickerColumnRankSorter extends ValueSorter implements RowVisitor
{
	private SpreadCalculator sortOrder = SpreadCalculator.DEFAULT;
	final TickerColumn column;
	private boolean reversed;

	@Override
	public void accept(SpreadCalculator s)
	{
		// Only scores computed after this call use the new calculator.
		sortOrder = s;
	}
	
	public TickerColumnRankSorter( TickerColumn c, boolean reversed1)
	{
		column = c;
		reversed = reversed1;
	}
	
	@Override
	protected boolean isReversed()
	{
		return reversed;
	}
	
	@Override
	public double getSortValue(OrderRow record)
	{
		// The column must implement RankedColumn, or the cast fails when sorting.
		if (!Column.isSpecialRecord( record) || Contract2.isInvalid( record.getInstrument())) return Double.MAX_VALUE;
		
		return ((RankedColumn) column).score(record, sortOrder);
	}
}
