package jtable.row;

/**
 * The editing state of a row, as the editable columns see it.
 */
public interface RowState extends RestrictionsColumn {

    /** Whether the row's cells may be edited at all. */
    boolean isEditable();

    /** Whether order defaults apply to the row, so that its named default can be edited. */
    boolean hasDefaults();
}
