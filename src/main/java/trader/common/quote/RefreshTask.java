/*
 * Runnable that applies a panel refresh, forced or not according to its flag, then clears the
 * panel's refresh-pending state.
 */
package trader.common.quote;

class RefreshTask implements Runnable
{
    final boolean force;
    final QuotePanel panel;

    RefreshTask(QuotePanel quotepanel1, boolean flag)
    {
        panel = quotepanel1;
        force = flag;
    }

    @Override
    public void run()
    {
        QuotePanel.applyRefresh(panel, force);
        // Cleared only after applyRefresh returns normally.
        panel.setRefreshPending(false);
    }
}
