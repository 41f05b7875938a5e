/*
 * OrderTableBase table backed by a BlotterModel2, which supplies both the order entry handler and
 * the cell context.
 */
package feature.blotter;

import java.awt.event.MouseEvent;

import jclient.Order;
import jclient.OrderTableBase;

import jtable.basic.IColumn;
import jtable.jtsrow.BaseRowTableModel;

public class PqBlotterTable extends OrderTableBase
{
    @Override public BlotterModel2 getModel() { return (BlotterModel2)super.getModel(); }

    @Override protected trader.order.OrderEntryHandler getEntryHandler()
    { return getModel().getEntryHandler(); }

    public PqBlotterTable(BlotterModel2 model, Order order,
                            jclient.Contract2 pivot)
    {
        super(model, order, pivot);
    }

    @Override public void onCellClicked(final BaseRowTableModel model, IColumn col, MouseEvent ev)
    {
        // Unlike GridBlotterTable, which tests for non-simulated mode, this table tests for live
        // mode. There, with an order present, clicks open editors through
        // BlotterTable2.openEditList instead of reaching the base handler.
        if (BlotterManager.isLiveMode() && getOrder() != null) {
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
