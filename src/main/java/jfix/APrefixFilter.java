/*
 * Accepts strings that begin with "A" or "DA", such as "ABC" or "DAB".
 */
package jfix;

import jutils.StringFilter;

final class APrefixFilter implements StringFilter {

    @Override
    public boolean accept(String string) {
        return string.startsWith("A") || string.startsWith("DA");
    }

}
