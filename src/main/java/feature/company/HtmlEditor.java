package feature.company;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Keeps the contract table of the ticker search sorted: new results (a change of all rows) are put
 * in the order of the table's sort column.
 */
class HtmlEditor implements TableModelListener
{
    final ContractTable table;
    final ContractModel model;

    HtmlEditor( ContractTable table, ContractModel model )
    {
        this.table = table;
        this.model = model;
    }

    @Override
    public void tableChanged( TableModelEvent e )
    {
        // The sort itself only updates rows, so it does not come back here.
        if ( e.getType() == TableModelEvent.UPDATE && e.getLastRow() == Integer.MAX_VALUE && this.model.isSorted() )
        {
            this.table.sort();
        }
    }
}
