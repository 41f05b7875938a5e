package jcolumn.composite;

import jutils.StringUtils;

/**
 * Shared state of the composite column labels and rules.
 */
final class Converter {

    /** Non-null, so the label painters and rules take their normal branch. */
    private static final StringUtils[] CHECKS = new StringUtils[0];

    private Converter() {
    }

    static StringUtils[] getChecks() {
        return CHECKS;
    }
}
