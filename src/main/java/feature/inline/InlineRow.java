package feature.inline;

/**
 * A table row that can open an inline panel below itself. While the panel is open (editing), the
 * row counts as expanded only if it has content to show.
 */
public interface InlineRow {

    /** Whether the row takes part at all; an inactive one behaves like any other row. */
    boolean isActive();

    /** Whether the row's inline panel is open. */
    boolean isEditing();

    /** Whether the row has anything to show below it. */
    boolean hasContent();
}
