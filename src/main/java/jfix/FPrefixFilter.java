/*
 * Accepts strings that begin with "F" or "DF".
 */
package jfix;

import jutils.StringFilter;

final class FPrefixFilter implements StringFilter {

    @Override
    public boolean accept(String string) {
        return string.startsWith("F") || string.startsWith("DF");
    }

}
