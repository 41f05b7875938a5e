/*
 * Accepts a value only when it is neither a primary nor a secondary code and neither
 * internalFilter nor holdFilter accepts it.
 */
package jfix;

import jutils.StringFilter;

final class ExcludingFilter implements StringFilter {

    @Override
    public boolean accept(String value) {
        return !(CodeFilters.isPrimaryCode(value)
                || CodeFilters.isSecondaryCode(value)
                || CodeFilters.internalFilter.accept(value)
                || CodeFilters.holdFilter.accept(value));
    }

}
