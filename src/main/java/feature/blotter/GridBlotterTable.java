/*
 * Owner table backed by a BlotterModel2, which supplies both the order entry handler and the cell
 * context. Outside simulation, when the table has an order, a cell click goes to
 * BlotterTable2.openEditList and never reaches the base handler.
 */
package feature.blotter;

import java.awt.event.MouseEvent;

import jclient.Order;

import jtable.basic.IColumn;
import jtable.jtsrow.BaseRowTableModel;

public class GridBlotterTable extends trader.common.data.table.Owner
{
    @Override public BlotterModel2 getModel() { return (BlotterModel2)super.getModel(); }

    @Override
    protected trader.order.OrderEntryHandler getEntryHandler()
    {
        return getModel().getEntryHandler();
    }

    public GridBlotterTable(BlotterModel2 model, Order order,
                             jclient.Contract2 pivot)
    {
        super(model, order, pivot);
    }

    public GridBlotterTable(BlotterModel2 model, Order order)
    {
        super(model, order);
    }

    @Override public void onCellClicked(final BaseRowTableModel model, IColumn col, MouseEvent ev)
    {
        // Unlike BlotterTable2, no data source or column test applies here: an order is enough to
        // consume the click.
        if (!BlotterManager.isSimulated() && getOrder() != null) {
            BlotterTable2.openEditList(model, col, this); // 打开对应行的OrderEditList
            return;
        }
        super.onCellClicked(model, col, ev);
    }

    @Override public jtable.basic.CellContext getCellContext()
    {
        return getModel();
    }
}
