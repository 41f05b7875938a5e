/*
 * Sorts rows by the value2 result of a column that must be a ValueExtractorWithDefault; rows that
 * fail the special-record check or have an invalid contract get Double.MAX_VALUE.
 */
package jcolumn;

import jclient.Contract2;
import jclient.OrderRow;

import jcolumn.sort.ValueSorter;

/** sort on the raw numeric value of a ticker column.
 *
 */
class TickerColumnSorter extends ValueSorter
{
	final TickerColumn column;
	
	TickerColumnSorter(TickerColumn c)
	{		
		column = c;
	}
	
	@Override
	public double getSortValue( OrderRow record)
	{
		Contract2 contract = record.getContract();
		// This check reads getContract, while the rank sorter checks getInstrument.
		if (!Column.isSpecialRecord( record) || Contract2.isInvalid( contract)) return Double.MAX_VALUE;
		
		return ((ValueExtractorWithDefault) column).value2( record);
	}
}
