/*
 * Accepts strings that begin with "UL" or "DUL"; a lone "U" prefix fails.
 */
package jfix;

import jutils.StringFilter;

final class UlPrefixFilter implements StringFilter {

    @Override
    public boolean accept(String string) {
        return string.startsWith("UL") || string.startsWith("DUL");
    }

}
