package feature.spread.options;

import trader.common.tag.Tag;

/**
 * Role of an option or filter in a pivot of spread options: the main leg every spread is built
 * around, legs selected to pair with it, legs only compared against, and the filters that pick
 * the pivot's rows and columns.
 */
public enum PivotMarker {
    NONE("None"),
    MAIN("Main"),
    SELECTED("Selected"),
    COMPARE("Compare"),
    ROW("Row"),
    COLUMN("Column");

    private final Tag tag;

    PivotMarker(String id) {
        this.tag = new Tag(id);
    }

    /** The translated name shown for the marker. */
    public String getLabel() {
        return tag.text();
    }

    /** Whether the marker puts the option into the spreads built (main or selected). */
    public boolean isLeg() {
        return this == MAIN || this == SELECTED;
    }

    @Override
    public String toString() {
        return getLabel();
    }
}
