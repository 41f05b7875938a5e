/*
 * Accepts strings that begin with "US" or "DUS"; a lone "U" prefix fails.
 */
package jfix;

import jutils.StringFilter;

final class UsPrefixFilter implements StringFilter {

    @Override
    public boolean accept(String string) {
        return string.startsWith("US") || string.startsWith("DUS");
    }

}
