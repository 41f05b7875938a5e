/*
 * Hotkey action, available in the financial data application mode, that disposes the window of its
 * quote details owner. The static factory wraps a new instance in a ticket action adapter together
 * with the close tag and the close icon.
 */
package trader.quotedetails;

import java.awt.Component;

import jclient.ApplicationMode;
import jclient.ClientContext;

import pelbetec.HotkeyAction;
import pelbetec.HotkeyMgr;

import ji18n.Language;

import trader.action.TicketActionAdapter;
import trader.common.Icons;
import trader.common.tag.Tags;
import trader.tab.ActivatableContainer;

public class QuoteDetailsCloseAction extends HotkeyAction {
    /**
     * Translation key used both as the name passed to the superclass and for the localized display
     * name.
     */
    public static String label = Tags.CLOSE.getKey();

    @Override
    public String getLocalizedName() {
        return Language.translate(label);
    }

    private final QuoteDetailsOwner m_facade;

    public QuoteDetailsCloseAction(QuoteDetailsOwner facade) {
        super(label, ApplicationMode.FINANCIAL_DATA);
        m_facade = facade;
    }
    @Override
    public void execute(ClientContext context, Component view) {
        ActivatableContainer window = m_facade.getWindow();
        // An owner without a window makes the action do nothing.
        if (window==null) {
            return;
        }
        window.dispose();
    }
    public static TicketActionAdapter createAction( HotkeyMgr hotkeymgr,  QuoteDetailsOwner facade) {
        return new TicketActionAdapter( hotkeymgr, new QuoteDetailsCloseAction(facade), Tags.CLOSE, Icons.CLOSE );
    }

}
