package veldaren.table;

/**
 * A table row whose content spans all columns (a note or a message line), so it is drawn and
 * measured as one cell.
 */
public interface FullWidthRow {

	/** The text drawn across the row. */
	String getFullWidthText();
}
