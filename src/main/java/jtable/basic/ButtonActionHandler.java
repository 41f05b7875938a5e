package jtable.basic;

/**
 * A table whose cell editor is removed when the focus leaves the table's window for good.
 */
public interface ButtonActionHandler {

	/** When the current edit started, in milliseconds since the epoch. */
	long getEditingStartTime();

	/** Cancels the edit because the focus moved away. */
	void removeEditorOnFocusLost();

	/** Keeps the edit although the focus moved, because the edit just started. */
	void keepEditorOnFocusLost();
}
