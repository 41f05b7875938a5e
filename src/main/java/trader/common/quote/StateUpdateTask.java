/*
 * Runnable that, whenever it runs, tells the table's state model to update.
 */
package trader.common.quote;

class StateUpdateTask
    implements Runnable
{

    final InnerQuoteTable controller;

    StateUpdateTask(InnerQuoteTable innerquotetable)
    {
        controller = innerquotetable;
    }

    @Override
    public void run()
    {
        controller.getStateModel().update();
    }
}
