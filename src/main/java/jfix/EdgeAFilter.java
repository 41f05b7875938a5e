/*
 * Accepts strings that start or end with "A", such as "ABC" or "XYZA".
 */
package jfix;

import jutils.StringFilter;

final class EdgeAFilter implements StringFilter {

    @Override
    public boolean accept(String string) {
        return string.startsWith("A") || string.endsWith("A");
    }

}
