package jcolumn;

import scanner.DisplayType;

/**
 * A column that can show its values either as labels or as data.
 */
public interface DisplayTypeAware {

    DisplayType getDisplayType();

    void setDisplayType(DisplayType displayType);

    /** Shows the values as labels. */
    default void setLabelMode() {
        setDisplayType(DisplayType.LABEL);
    }

    /** Shows the values as data. */
    default void setDataMode() {
        setDisplayType(DisplayType.DATA);
    }

    default boolean isLabelMode() {
        return getDisplayType() == DisplayType.LABEL;
    }
}
