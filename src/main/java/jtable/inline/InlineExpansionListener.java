package jtable.inline;

/**
 * Told when a row of an inline table opens its in-place panel, e.g. to scroll the panel into view.
 */
public interface InlineExpansionListener<R> {

	/** The row at the view index has just been expanded. */
	void onInlineExpanded(int rowIndex, R row);
}
