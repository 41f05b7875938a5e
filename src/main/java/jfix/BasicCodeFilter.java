/*
 * Accepts exactly the strings that CodeFilters.isBasicCode accepts, as a StringFilter.
 */
package jfix;

import jutils.StringFilter;

final class BasicCodeFilter implements StringFilter {

    @Override
    public boolean accept(String string) {
        return CodeFilters.isBasicCode(string);
    }

}
