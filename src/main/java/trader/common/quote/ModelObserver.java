/*
 * Observer that ignores both its arguments and, on every notification, rebuilds the table's rows
 * through InnerQuoteTable.rebuildRowsOf, the same path DataUpdateTask takes.
 */
package trader.common.quote;

import java.util.Observable;
import java.util.Observer;

class ModelObserver
    implements Observer
{

    final InnerQuoteTable controller;

    @Override
    public void update(Observable observable, Object obj)
    {
        InnerQuoteTable.rebuildRowsOf(controller);
    }

    ModelObserver(InnerQuoteTable innerquotetable)
    {
        controller = innerquotetable;
    }
}
