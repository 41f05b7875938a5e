package feature.blotter;

import java.util.ArrayList;
import java.util.List;

import belvalio.BlotterSettings2;

import jclient.BlotterComponent;
import jclient.Order;
import jclient.OrderRow;

import jcolumn.Layout;

import jtable.layout.ColumnResizeStrategy;

import jutils.data.Pair;

import trader.order.UpdatePricesParameters.WhichOrders;

/**
 * The rows of a blotter table: its orders, and the template settings (which orders, which volume
 * figures) its template quantity column works from.
 */
public abstract class BlotterModel2 extends BlotterComponent
{
    private volatile BlotterSettings2 templateSettings;
    private volatile WhichOrders whichOrders;

    protected BlotterModel2(Layout layout, ColumnResizeStrategy strategy, boolean floatingTable)
    {
        super(layout, strategy, floatingTable);
    }

    /** Takes the orders and the settings a template applies to. */
    public void setTemplateSettings(Pair<WhichOrders, BlotterSettings2> pair)
    {
        whichOrders = pair == null ? null : pair.getFirst();
        templateSettings = pair == null ? null : pair.getSecond();
    }

    /** The template settings; null while no template is applied. */
    @Override
    public BlotterSettings2 getSettings()
    {
        return templateSettings;
    }

    private volatile trader.order.OrderEntryHandler entryHandler = trader.order.OrderEntryHandler.DEFAULT;

    /** What the order dialogs opened from the blotter do on their actions; every action is accepted until one is set. */
    public trader.order.OrderEntryHandler getEntryHandler()
    {
        return entryHandler;
    }

    public void setEntryHandler(trader.order.OrderEntryHandler handler)
    {
        entryHandler = handler == null ? trader.order.OrderEntryHandler.DEFAULT : handler;
    }

    /** Which orders the template applies to; null while no template is applied. */
    public WhichOrders getWhichOrders()
    {
        return whichOrders;
    }

    /** The row object shown at the table row: the order row there; null outside the rows. */
    public OrderRow getRowObject(int row)
    {
        return row >= 0 && row < getRowCount() ? getRow(row) : null;
    }

    /** The orders of the rows, in row order. */
    public List<Order> getOrders()
    {
        final List<Order> orders = new ArrayList<>();
        for (OrderRow row : getRows())
        {
            if (row.getOrder() != null)
                orders.add(row.getOrder());
        }
        return orders;
    }
}
