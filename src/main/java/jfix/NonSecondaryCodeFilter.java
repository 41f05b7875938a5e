/*
 * Accepts every string that CodeFilters.isSecondaryCode rejects, the inverse of
 * SecondaryCodeFilter.
 */
package jfix;

import jutils.StringFilter;

final class NonSecondaryCodeFilter implements StringFilter {

    @Override
    public boolean accept(String string) {
        return !CodeFilters.isSecondaryCode(string);
    }

}
