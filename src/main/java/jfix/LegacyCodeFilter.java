/*
 * Accepts exactly the strings that CodeFilters.isLegacyCode accepts, as a StringFilter.
 */
package jfix;

import jutils.StringFilter;

final class LegacyCodeFilter implements StringFilter {

    @Override
    public boolean accept(String string) {
        return CodeFilters.isLegacyCode(string);
    }

}
