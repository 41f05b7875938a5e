/*
 * Accepts strings that begin with "FG" or "DFG"; a lone "F" or "DF" prefix fails.
 */
package jfix;

import jutils.StringFilter;

final class FgPrefixFilter implements StringFilter {

    @Override
    public boolean accept(String string) {
        return string.startsWith("FG") || string.startsWith("DFG");
    }

}
