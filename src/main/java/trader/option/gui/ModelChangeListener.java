package trader.option.gui;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import jclient.DataRow;
import jclient.MarketDataRow;
import trader.option.data.OptionDataRowView;

/** Checks the market data overline of the options in the rows of a chain table that changed. */
class ModelChangeListener implements TableModelListener
{
    final OptionChainTable table;

    ModelChangeListener(OptionChainTable table)
    {
        this.table = table;
    }

    @Override
    public void tableChanged(TableModelEvent e)
    {
        OptionDataRowView model = table.twinModel();
        // A change of the structure (HEADER_ROW) may have replaced every row.
        boolean all = e.getFirstRow() == TableModelEvent.HEADER_ROW;
        int first = all ? 0 : Math.max(0, e.getFirstRow());
        int last = all ? model.getRowCount() - 1 : Math.min(e.getLastRow(), model.getRowCount() - 1);
        for (int r = first; r <= last; r++)
        {
            for (int c = 0; c < model.getColumnCount(); c++)
            {
                DataRow row = model.rowAt(r, c);
                if (row instanceof MarketDataRow)
                {
                    table.processOverlineChange(row);
                }
            }
        }
    }
}
