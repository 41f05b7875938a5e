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

    /** Which orders the template applies to; null while no template is applied. */
    public WhichOrders getWhichOrders()
    {
        return whichOrders;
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
