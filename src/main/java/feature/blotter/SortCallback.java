package feature.blotter;

import java.util.Comparator;
import java.util.HashMap;

import jclient.ChangeableRow;
import jclient.OrderRow;

/** Orders the blotter's rows: groups by their parents' sort keys, then by the panel's row rules. */
class SortCallback implements Comparator<OrderRow>
{
    final AbstractBlotterPanel panel;
    private final HashMap<Long, ChangeableRow> parentRows;
    private final HashMap<Long, Long> fallbackTimes;

    SortCallback(AbstractBlotterPanel panel, HashMap<Long, ChangeableRow> parentRows, HashMap<Long, Long> fallbackTimes)
    {
        this.panel = panel;
        this.parentRows = parentRows;
        this.fallbackTimes = fallbackTimes;
    }

    @Override
    public int compare(OrderRow a, OrderRow b)
    {
        return AbstractBlotterPanel.compareRowsOf(panel, a, b, parentRows, fallbackTimes);
    }
}
