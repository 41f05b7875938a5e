/*
 * Accepts strings that begin with "I" or "DI".
 */
package jfix;

import jutils.StringFilter;

final class IPrefixFilter implements StringFilter {

    @Override
    public boolean accept(String string) {
        return string.startsWith("I") || string.startsWith("DI");
    }

}
