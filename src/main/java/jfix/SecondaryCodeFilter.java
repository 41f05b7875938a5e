/*
 * Accepts exactly the strings that CodeFilters.isSecondaryCode accepts, as a StringFilter.
 */
package jfix;

import jutils.StringFilter;

final class SecondaryCodeFilter implements StringFilter {

    @Override
    public boolean accept(String string) {
        return CodeFilters.isSecondaryCode(string);
    }

}
