package veldaren.table.sparse;

/**
 * Keeps the selection of a sparse table in step with its cells: invalidated when a column's size
 * changes so the selected cell is measured again, and holds the editor of the selected cell.
 */
public class ComplexSelectionCallback {

	private volatile boolean valid;
	private NameMatchPredicate editor;
	private Runnable revalidation;

	/** Marks the measured selection stale and runs the revalidation, if one is set. */
	public void invalidate() {
		valid = false;
		Runnable task = revalidation;
		if (task != null) {
			task.run();
		}
	}

	public void validate() {
		valid = true;
	}

	public boolean isValid() {
		return valid;
	}

	/** Work that measures the selection again after an invalidation. */
	public void setRevalidation(Runnable revalidation) {
		this.revalidation = revalidation;
	}

	public NameMatchPredicate getEditor() {
		return editor;
	}

	public void setEditor(NameMatchPredicate editor) {
		this.editor = editor;
	}
}
