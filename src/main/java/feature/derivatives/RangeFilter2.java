/*
 * Filter2 that passes a contract when its value in one column falls between an optional lower
 * bound and an optional upper bound, both inclusive.
 */
package feature.derivatives;

import jsecdef.ColumnIdEnum;

import jutils.StringUtils;

public class RangeFilter2 implements Filter2
{
    private final ColumnIdEnum column;
    private final Comparable lower;
    private final Comparable upper;
    
    @Override
    public ColumnIdEnum getColumn() {
        return this.column;
    }
    
    public RangeFilter2(final ColumnIdEnum column, final Comparable lower, final Comparable upper) {
        this.column = column;
        this.lower = lower;
        this.upper = upper;
    }
    
    @Override
    public boolean matches(final DerivativeContract derivativeContract) {
        // For example, with lower 10 and upper 20, the values 10 and 20 pass and 21 fails. A null
        // bound leaves that side open.
        final Comparable value = derivativeContract.getValue(this.column, false);
        if (value != null) {
            try {
                if (this.lower != null && this.lower.compareTo(value) > 0) {
                    return false;
                }
                return this.upper == null || this.upper.compareTo(value) >= 0;
            }
            catch (ClassCastException e) {
                final String lowerName = (this.lower == null) ? "<null>" : this.lower.getClass().getName();
                final String upperName = (this.upper == null) ? "<null>" : this.upper.getClass().getName();
                StringUtils.logWarning("Filtered value class (%s) and filter parameters classes (%s %s) must be of the same kind.", new Object[] { value.getClass().getName(), lowerName, upperName });
                return false;
            }
        }
        // a missing value only passes when no bound is set
        return this.lower == null && this.upper == null;
    }
}
