/*
 * Accepts strings that begin with "IG" or "DIG"; a lone "I" or "DI" prefix fails.
 */
package jfix;

import jutils.StringFilter;

final class IgPrefixFilter implements StringFilter {

    @Override
    public boolean accept(String string) {
        return string.startsWith("IG") || string.startsWith("DIG");
    }

}
