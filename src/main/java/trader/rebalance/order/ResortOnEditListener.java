package trader.rebalance.order;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Keeps the allocation table in sort order: when a cell of one row was edited, the rows are sorted
 * again. Destroying it stops the listening.
 */
class ResortOnEditListener implements TableModelListener
{
    private final AllocationTableModel model;
    private boolean destroyed;

    ResortOnEditListener( AllocationTableModel model)
    {
        this.model = model;
        model.addTableModelListener( this);
    }

    @Override
    public void tableChanged( TableModelEvent e)
    {
        // Only a single edited cell re-sorts; the whole-row update of the re-sort itself does not.
        if ( destroyed || e.getType() != TableModelEvent.UPDATE || e.getColumn() == TableModelEvent.ALL_COLUMNS)
        {
            return;
        }
        model.refreshRows();
    }

    void destroy()
    {
        destroyed = true;
        model.removeTableModelListener( this);
    }
}
