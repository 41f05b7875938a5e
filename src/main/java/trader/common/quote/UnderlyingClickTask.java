/*
 * Acts only when the symbol editor holds a valid contract. In NORMAL mode it simulates a user
 * click on underlying 0 through the underlying selector; in any other mode it activates the
 * underlying panel directly. With an invalid contract it does nothing.
 */
package trader.common.quote;

import jclient.Contract2;

class UnderlyingClickTask
    implements Runnable
{

    final QuotePanel panel;

    UnderlyingClickTask(QuotePanel quotepanel1)
    {
        panel = quotepanel1;
    }

    @Override
    public void run()
    {
        String as[] = QuotePanel.guard();
        QuotePanel target = panel;
        if (as == null)
        {
            if (!Contract2.isValid(QuotePanel.getSymbolEditor(target).getContract()))
                return;
            target = panel;
        }
        if (as == null)
        {
            if (QuotePanel.getMode(target) == QuotePanel$Mode.NORMAL)
            {
                QuotePanel.getUnderlyingSelector(panel).simulateUserClickOnUnderlying(0);
                // In NORMAL mode the simulated click replaces direct activation, so the underlying
                // panel is not also activated.
                if (as == null)
                    return;
            }
            target = panel;
        }
        QuotePanel.getUnderlyingPanel(target).activate();
    }
}
