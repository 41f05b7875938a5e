/*
 * Accepts a value if it is a primary or secondary code, or if memberFilter or linkFilter accepts
 * it; evaluation stops at the first test that holds.
 */
package jfix;

import jutils.StringFilter;

final class IncludingFilter implements StringFilter {

    @Override
    public boolean accept(String value) {
        return CodeFilters.isPrimaryCode(value)
                || CodeFilters.isSecondaryCode(value)
                || CodeFilters.memberFilter.accept(value)
                || CodeFilters.linkFilter.accept(value);
    }

}
