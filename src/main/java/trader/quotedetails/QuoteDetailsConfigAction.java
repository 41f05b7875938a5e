package trader.quotedetails;

import java.awt.Component;

import feature.configure.plugins.generic.ConfigurationPlugin;

import jclient.ApplicationMode;
import jclient.ClientContext;

import pelbetec.HotkeyAction;
import pelbetec.HotkeyMgr;

import trader.action.TicketActionAdapter;
import trader.common.Icons;
import trader.common.tag.Tags;

/** Opens the configuration of the quote details window at its root page. */
public class QuoteDetailsConfigAction extends HotkeyAction {

    private final QuoteDetailsOwner m_facade;

    public QuoteDetailsConfigAction(QuoteDetailsOwner facade) {
        super(Tags.CONFIGURE.getKey(), ApplicationMode.FINANCIAL_DATA);
        m_facade = facade;
    }

    @Override
    public void execute(ClientContext context, Component view) {
        // The configurator opens over the window that hosts these quote details.
        context.getConfigurator().open(m_facade.getConfig(), ConfigurationPlugin.ROOT_TAG, m_facade.getWindow());
    }

    /** Wraps the action with the configure tag and icon so the hotkey manager can bind it. */
    public static TicketActionAdapter createAction(HotkeyMgr hotkeymgr, QuoteDetailsOwner facade) {
        return new TicketActionAdapter(hotkeymgr, new QuoteDetailsConfigAction(facade), Tags.CONFIGURE, Icons.CONFIGURE);
    }
}
