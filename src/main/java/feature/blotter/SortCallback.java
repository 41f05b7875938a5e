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
        // A group the panel gave no key (its orders carry no trailing key) has no parent row here:
        // such groups follow the keyed ones, in the order of their own keys.
        boolean keyedA = parentRows.containsKey(a.getSortKey());
        boolean keyedB = parentRows.containsKey(b.getSortKey());
        if (a.getSortKey() != b.getSortKey() && !(keyedA && keyedB))
        {
            return keyedA != keyedB ? (keyedA ? -1 : 1) : Long.compare(a.getSortKey(), b.getSortKey());
        }
        return AbstractBlotterPanel.compareRowsOf(panel, a, b, parentRows, fallbackTimes);
    }
}
