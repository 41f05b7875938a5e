package trader.common.quote;

import javax.swing.JTable;

/**
 * Clicks the underlying cell of a quote panel's table for the user: the underlying is the first
 * shown column, and a click there selects the row and starts editing its symbol.
 */
public class UnderlyingSelector
{
    private final JTable table;

    public UnderlyingSelector(JTable table)
    {
        this.table = table;
    }

    /** Does what a click on the underlying cell of the row does; a row not shown is ignored. */
    public void simulateUserClickOnUnderlying(int row)
    {
        if (row < 0 || row >= table.getRowCount() || table.getColumnCount() == 0)
        {
            return;
        }
        table.changeSelection(row, 0, false, false);
        if (table.isCellEditable(row, 0))
        {
            table.editCellAt(row, 0);
        }
    }
}
