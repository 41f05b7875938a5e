package jtable.active;

import javax.swing.JTable;

/**
 * The visibility tracker of a scrolled table: it tells the table's model which rows are scrolled
 * into view, so only those rows get data. Tables that are not Trackable are left untracked.
 */
public class TableScrollTracker extends VisibilityTracker
{
    private final JTable m_table;

    public TableScrollTracker(JTable table)
    {
        super(table instanceof Trackable ? (Trackable) table : null);
        m_table = table;
    }

    /** The table whose rows are tracked. */
    public JTable table()
    {
        return m_table;
    }
}
