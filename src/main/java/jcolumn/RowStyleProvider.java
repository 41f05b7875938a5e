package jcolumn;

import jcolumn.style.StyleDecoration;

/**
 * Supplies the styled pieces a row's description is drawn from.
 */
@FunctionalInterface
public interface RowStyleProvider {

    /** For rows without styling of their own: no pieces. */
    RowStyleProvider NONE = () -> new StyleDecoration[0];

    StyleDecoration[] getStyles();
}
