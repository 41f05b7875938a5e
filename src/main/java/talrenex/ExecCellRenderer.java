package talrenex;

import java.awt.Component;

import javax.swing.JTable;

/**
 * Supplies the rows, columns and extra cell components of an execution table; the components
 * are drawn before, after or in place of the cell's text.
 *
 * @param <C> the columns of the table
 */
public interface ExecCellRenderer<C> {

	/** The row shown at the index. */
	PortfolioRow getRow(int row);

	/** The client session the table belongs to. */
	jclient.Client getClient();

	/** The columns of the table. */
	C getColumns();

	/** Whether the rows of the table are flagged. */
	boolean isRowFlagged();

	/** The component drawn before the cell's text, or null for none. */
	Component createLeadingComponent(int row, int column, PortfolioRow record);

	/** The component drawn after the cell's text, or null for none. */
	Component createTrailingComponent(int row, int column, PortfolioRow record);

	/** The component that replaces the whole row, or null for the normal cells. */
	Component createTableComponent(JTable table, int row, PortfolioRow record);
}
