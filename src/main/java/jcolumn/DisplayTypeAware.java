package jcolumn;

import scanner.DisplayType;

/**
 * A column that can show its values either as labels or as data.
 */
public interface DisplayTypeAware {

    DisplayType getDisplayType();

    void setDisplayType(DisplayType displayType);
}
