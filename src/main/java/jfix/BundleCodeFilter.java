/*
 * Accepts exactly the strings that CodeFilters.isBundleCode accepts, as a StringFilter.
 */
package jfix;

import jutils.StringFilter;

final class BundleCodeFilter implements StringFilter {

    @Override
    public boolean accept(String string) {
        return CodeFilters.isBundleCode(string);
    }

}
