package trader.common.data.table;

/**
 * What a user may do to the lines of an editable table.
 */
public interface TableLineActions {

	/** Adds an empty line at the end of the table. */
	void addLine();

	/** Deletes the selected lines of the table. */
	void deleteLine();
}
