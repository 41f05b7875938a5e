package veldaren.table;

/**
 * A row drawn without column dividers across it (a separator or a section line), so the
 * dividers of listed columns are not widened over it.
 */
interface DividerlessRow {

	/** Whether the row is drawn as a plain separator line. */
	default boolean isSeparator() {
		return true;
	}
}
