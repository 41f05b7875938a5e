package jtable.inline;

/**
 * The editor a table opens inside a row to edit it in place.
 */
public interface InlineEditor {

	/** True while the editor is open on the row. */
	boolean isEditing(Object row);
}
