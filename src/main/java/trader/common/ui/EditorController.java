package trader.common.ui;

/**
 * The editor a column keeps for its cells: told when the cell shows a new value and when an edit
 * of the cell has been applied.
 */
public interface EditorController
{
	/** Brings the editor up to date with the value the cell now shows. */
	void refresh();

	/** Ends the edit once its value has been written to the row. */
	void commitChanges();
}
