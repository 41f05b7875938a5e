/*
 * Runnable that casts the object returned by QuoteTable._access$100 to RefreshTarget and calls
 * refresh on it; an object of any other type throws ClassCastException.
 */
package trader.common.quote;

import jclient.RefreshTarget;

class QuoteTableRefreshTask
    implements Runnable
{

    final QuoteTable table;

    QuoteTableRefreshTask(QuoteTable quotetable)
    {
        table = quotetable;
    }

    @Override
    public void run()
    {
        ((RefreshTarget)QuoteTable._access$100(table)).refresh();
    }
}
