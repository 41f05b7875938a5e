/*
 * Sorts rows by a P and L column's value in reversed order, optionally by size. Rows with status 6
 * get the unavailable value and an invalid P and L gets the invalid value. Valid values are
 * returned as they are, or made absolute when the flag is set.
 */
package jcolumn;

import jclient.OrderRow;

import jcolumn.sort.AbsoluteValueSorter;

/** P and L sorter.
 */
class PAndLSorter extends AbsoluteValueSorter
{
	final PAndLColumn column;
	
	PAndLSorter( PAndLColumn c)
	{
		column = c;
	}
	
	@Override
	public double getSortValue(OrderRow record)
	{
		if (record.getStatus() == 6)
			return getUnavailableValue();
		
		double result = column.getPnl( record);
		boolean valid = jutils.StringUtils.isValid( result);
		
		if (!valid) return getInvalidValue(1);
        // The absolute step comes after the validity check, so invalid values never reach
        // Math.abs.
        if (isAbsolute()) result = Math.abs(result);
		return result;
	}
    
    @Override
    protected boolean isReversed()
    {
        return true;
    }
    
}
