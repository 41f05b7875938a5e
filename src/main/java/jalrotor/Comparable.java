package jalrotor;

/**
 * A column whose values take part in comparisons with alert levels: its cells get a tooltip
 * while an alert applies, unless the column turns tooltips off.
 */
public interface Comparable {

    /** The column's values are compared; true for every column that is Comparable unless it says otherwise. */
    default boolean isComparable() {
        return true;
    }

    /** The column shows the alert tooltip on its cells. */
    default boolean isTooltipAllowed() {
        return isComparable();
    }
}
