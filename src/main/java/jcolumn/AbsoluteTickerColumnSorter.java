/*
 * Ranks rows by a ticker column's score, as the parent sorter does, and can instead rank them by
 * the size of that score. The absolute flag starts false and is read on every sort-value call, so
 * turning it on or off changes later comparisons without building a new sorter.
 */
package jcolumn;

import jclient.OrderRow;

import jcolumn.sort.IAbsoluteSorter;

class AbsoluteTickerColumnSorter extends TickerColumnRankSorter implements IAbsoluteSorter
{
    final TickerColumn column;

    private boolean absolute;

    @Override
    public boolean isAbsolute()
    {
        return absolute;
    }

    @Override
    public void setAbsolute(boolean isAbsolute)
    {
        absolute = isAbsolute;
    }

    private AbsoluteTickerColumnSorter(TickerColumn c, boolean reversed)
    {
        super(c, reversed);
        column = c;
    }

    @Override
    public double getSortValue(OrderRow record)
    {
        double sortValue = super.getSortValue(record);

        if (!absolute) return sortValue;
        
        // Only a score that passes the validity check is made absolute, so -3.5 sorts as 3.5 while
        // an invalid value is returned unchanged.
        if (jutils.StringUtils.isValid( sortValue)) sortValue = Math.abs(sortValue);

        return sortValue;
    }

    /**
     * The marker argument is ignored. It only selects this package-visible constructor, which
     * hands off to the private one.
     */
    AbsoluteTickerColumnSorter(TickerColumn c, boolean reversed, TickerColumnSorter marker)
    {
        this(c, reversed);
    }
}
