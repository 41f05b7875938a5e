package jfa.allocations.tool.win;

import javax.swing.SwingUtilities;

import jutils.Listener;

/** Applies a change of the allocation tool's column configuration to its table, on the event thread. */
class ColumnConfigListener implements Listener<Void>
{
    final AllocationToolTable2 table;

    ColumnConfigListener(AllocationToolTable2 table)
    {
        this.table = table;
    }

    @Override
    public void onStateChanged(Void value)
    {
        if (SwingUtilities.isEventDispatchThread())
        {
            table.onColumnConfigUpdate();
        }
        else
        {
            SwingUtilities.invokeLater(table::onColumnConfigUpdate);
        }
    }
}
