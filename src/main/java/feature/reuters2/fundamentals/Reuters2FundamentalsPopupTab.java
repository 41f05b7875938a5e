/*
 * Fundamentals tab variant that supplies a context menu, building a FundamentalsPopupMenu for the
 * frame current at the first request and returning that same instance on every later request.
 */
package feature.reuters2.fundamentals;

import javax.swing.JPopupMenu;

import belvalio.FundamentalsContent;

public class Reuters2FundamentalsPopupTab
    extends Reuters2FundamentalsTab
{

    public Reuters2FundamentalsPopupTab(FundamentalsContent cfg)
    {
        super(cfg);
    }

    @Override
    public JPopupMenu getPopupMenu()
    {
        if (popupMenu == null)
        {
            popupMenu = new FundamentalsPopupMenu(this, getFrame(), null);
        }
        return popupMenu;
    }

    private FundamentalsPopupMenu popupMenu;
}
