/*
 * Supplies a simple filter with the names, matching test, text translation and font a component
 * needs to show it.
 */
package scanner.sidecar.vehicle;

import feature.font.FontType;

import jutils.ArString;

import scanner.filter.SimpleFilter;

public interface FilterSource {
    String translate(String s);

    SimpleFilter getFilter();

    boolean matches(String cur, String param);

    ArString getNames();

    FontType getFont();
}
