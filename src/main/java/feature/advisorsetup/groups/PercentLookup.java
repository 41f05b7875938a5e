package feature.advisorsetup.groups;

/**
 * A column of the allocation tables that shows a value of each allocation row as text; the text
 * is also what the row's tab-separated copy holds for the column.
 */
public interface PercentLookup {

    /** The text the column shows for the row. */
    String getDisplayText(AllocationRow row);

    /** The row's text for a copy: the shown text, empty instead of none. */
    default String format(AllocationRow row) {
        String text = getDisplayText(row);
        return text == null ? "" : text;
    }
}
