package trader.option.gui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;

/** Lays a chain table out again when its columns are added, removed or moved, so mirrored columns stay paired. */
class ColumnModelListener implements TableColumnModelListener
{
    final OptionChainTable table;

    ColumnModelListener(OptionChainTable table)
    {
        this.table = table;
    }

    @Override
    public void columnAdded(TableColumnModelEvent e)
    {
        table.revalidate();
    }

    @Override
    public void columnRemoved(TableColumnModelEvent e)
    {
        table.revalidate();
    }

    @Override
    public void columnMoved(TableColumnModelEvent e)
    {
        if (e.getFromIndex() != e.getToIndex())
        {
            table.revalidate();
        }
    }

    @Override
    public void columnMarginChanged(ChangeEvent e)
    {
        // The table itself refreshes its rows on margin changes.
    }

    @Override
    public void columnSelectionChanged(ListSelectionEvent e)
    {
        table.repaint();
    }
}
