/*
 * Forwards each ComboHandler call to the handler that QuotePanel.getComboHandler returns for the
 * owning panel. The handler is looked up on every call rather than cached. The one exception is
 * isStandalone, which is answered here without consulting the wrapped handler.
 */
package trader.common.quote;

import jalrorio.ComboCenterHandle;
import jalrorio.ComboHandler;
import jalrorio.ComboLeg;

import jfix.ColumnFilter;

class ComboDelegate
    implements ComboHandler
{

    final QuotePanel panel;

    @Override
    public void setLeg(ComboLeg leg, boolean flag)
    {
        QuotePanel.getComboHandler(panel).setLeg(leg, flag);
    }

    @Override
    public void setSymbol(String s)
    {
        QuotePanel.getComboHandler(panel).setSymbol(s);
    }

    @Override
    public ColumnFilter getColumnFilter()
    {
        return QuotePanel.getComboHandler(panel).getColumnFilter();
    }

    @Override
    public ComboCenterHandle getCenterHandle()
    {
        return QuotePanel.getComboHandler(panel).getCenterHandle();
    }

    @Override
    public boolean isStandalone()
    {
        // Always false, whatever the wrapped handler would report.
        return false;
    }

    @Override
    public void setActive(boolean flag)
    {
        QuotePanel.getComboHandler(panel).setActive(flag);
    }

    ComboDelegate(QuotePanel quotepanel)
    {
        panel = quotepanel;
    }
}
