package jcolumn;

/**
 * A column whose cells may take the dynamic rising and falling colours, unless the user turned them off.
 */
public interface DynamicColorsColumn {

    /** True when the user turned the dynamic colours off for the column. */
    boolean isProhibitDynamicColors();

    void setProhibitDynamicColors(boolean prohibitDynamicColors);
}
