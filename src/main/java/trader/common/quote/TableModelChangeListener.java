/*
 * Passes table model events of type 1 or -1 to QuoteTable._access$000 and ignores every other
 * type. In Swing's TableModelEvent these are INSERT and DELETE, so only row insertions and
 * deletions get through; UPDATE (0) events are dropped.
 */
package trader.common.quote;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

class TableModelChangeListener
    implements TableModelListener
{

    final QuoteTable table;

    @Override
    public void tableChanged(TableModelEvent tablemodelevent)
    {
        String as[] = QuotePanel.guard();
        int type = tablemodelevent.getType();
        int expected = 1;
        if (as == null)
        {
            if (type == expected)
            {
                QuoteTable._access$000(table);
                return;
            }
            type = tablemodelevent.getType();
            expected = -1;
        }
        if (type != expected)
            return;
        QuoteTable._access$000(table);
    }

    TableModelChangeListener(QuoteTable quotetable)
    {
        table = quotetable;
    }
}
