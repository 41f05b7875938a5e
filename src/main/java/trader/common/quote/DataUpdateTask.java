/*
 * Runnable that, whenever it runs, rebuilds the given table's rows through
 * InnerQuoteTable.rebuildRowsOf.
 */
package trader.common.quote;

class DataUpdateTask
    implements Runnable
{

    final InnerQuoteTable controller;

    DataUpdateTask(InnerQuoteTable innerquotetable)
    {
        controller = innerquotetable;
    }

    @Override
    public void run()
    {
        InnerQuoteTable.rebuildRowsOf(controller);
    }
}
