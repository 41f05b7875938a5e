package norveza.columns;

/**
 * A column whose cells show a label for the object of the row, and whose tooltip repeats that
 * label in full for cells too narrow to show it.
 */
public interface TooltipColumn {

    /** The text the cell shows for the object; null when it shows none. */
    String getLabel(Object object);

    /** Whether the cell of the object is active. */
    boolean isEnabledFor(Object object);
}
