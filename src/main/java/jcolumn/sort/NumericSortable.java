package jcolumn.sort;

/**
 * A numeric column that can show and sort its values either as amounts or as percentages.
 */
public interface NumericSortable {

    /** Switches between amount and percent. */
    void togglePercent();

    /** True while the column shows percentages. */
    Boolean getPercent();

    void setPercent(Boolean percentDisplay);
}
