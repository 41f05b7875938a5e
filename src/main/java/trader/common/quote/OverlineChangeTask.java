/*
 * Runnable that casts its record event to InstrumentState and checks whether the table's row model
 * contains the event's price key; on a hit it fetches a row and, if that row is a JtsRow, passes
 * it to processOverlineChange.
 */
package trader.common.quote;

import jclient.InstrumentState;
import jclient.RecordEvent;
import jclient.TableRow;

import jtable.jtsrow.JtsRow;

class OverlineChangeTask
    implements Runnable
{

    final RecordEvent source;
    final QuoteTable table;

    OverlineChangeTask(QuoteTable quotetable, RecordEvent recordevent)
    {
        table = quotetable;
        source = recordevent;
    }

    @Override
    public void run()
    {
        String as[] = QuotePanel.guard();
        int index = QuoteTable._access$200(table).containsKey(((InstrumentState)source).getPriceKey()) ? 1 : 0;
        if (as == null)
        {
            if (index == 0)
                return;
            // On the path where guard() returns null, an absent key ends the task here, and a
            // present key resets index from 1 to 0, so row 0 is the row fetched.
            index = 0;
        }
        int row = index;
        TableRow tablerow = QuoteTable._access$200(table).getRow(row);
        if (tablerow instanceof JtsRow) table.processOverlineChange((JtsRow) tablerow);
    }
}
