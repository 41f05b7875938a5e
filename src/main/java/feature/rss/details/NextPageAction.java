package feature.rss.details;

import java.awt.Component;

import jclient.ApplicationMode;
import jclient.ClientContext;

import pelbetec.ActionException;
import pelbetec.HotkeyAction;
import pelbetec.HotkeyMgr;

import trader.action.TicketActionAdapter;

/**
 * Hotkey action that turns the news window it runs in to its next page.
 */
public class NextPageAction extends HotkeyAction {

    /** The key the action is bound under in the hotkey manager. */
    public static final String KEY = "News_Next_Page";

    public NextPageAction() {
        super( KEY, ApplicationMode.UNKNOWN);
    }

    /** The toolbar/menu adapter of the action, bound through the manager. */
    static TicketActionAdapter create( HotkeyMgr hotkeyMgr) {
        return new TicketActionAdapter( hotkeyMgr, NextPageAction.class, null);
    }

    @Override
    public void execute( ClientContext ctx, Component source) throws ActionException {
        trader.common.factory.PageNavigable window = PreviousPageAction.findNavigable( source);
        if ( window != null) {
            window.showNextPage( false);
        }
    }
}
