/*
 * Maps all three leg events (added, deleted and modified) to the same QuotePanel.onLegsChanged
 * call, so the panel reacts the same way whichever leg change occurred.
 */
package trader.common.quote;

import jalrorio.LegListener;

class LegChangeListener
    implements LegListener
{

    final QuotePanel panel;

    @Override
    public void onLegDeleted()
    {
        QuotePanel.onLegsChanged(panel);
    }

    @Override
    public void onLegAdded()
    {
        QuotePanel.onLegsChanged(panel);
    }

    @Override
    public void onLegModified()
    {
        QuotePanel.onLegsChanged(panel);
    }

    LegChangeListener(QuotePanel quotepanel)
    {
        panel = quotepanel;
    }
}
