/*
 * Supplies a triple combo filter with its text, a match test and a font.
 */
package scanner.sidecar.vehicle;

import feature.font.FontType;

import scanner.filter.TripleComboFilter;

public interface TripleFilterSource {
    String getText();

    TripleComboFilter getFilter();

    boolean matches(String ft);

    FontType getFont();
}
