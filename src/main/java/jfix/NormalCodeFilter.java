/*
 * Accepts exactly the strings that CodeFilters.isNormalCode accepts, as a StringFilter.
 */
package jfix;

import jutils.StringFilter;

final class NormalCodeFilter implements StringFilter {

    @Override
    public boolean accept(String string) {
        return CodeFilters.isNormalCode(string);
    }

}
