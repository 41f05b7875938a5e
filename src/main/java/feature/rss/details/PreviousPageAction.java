package feature.rss.details;

import java.awt.Component;
import java.awt.KeyboardFocusManager;

import jclient.ApplicationMode;
import jclient.ClientContext;

import pelbetec.ActionException;
import pelbetec.HotkeyAction;
import pelbetec.HotkeyMgr;

import trader.action.TicketActionAdapter;
import trader.common.factory.PageNavigable;

/**
 * Hotkey action that turns the news window it runs in to its previous page.
 */
public class PreviousPageAction extends HotkeyAction {

    /** The key the action is bound under in the hotkey manager. */
    public static final String KEY = "News_Previous_Page";

    public PreviousPageAction() {
        super( KEY, ApplicationMode.UNKNOWN);
    }

    /** The toolbar/menu adapter of the action, bound through the manager. */
    static TicketActionAdapter create( HotkeyMgr hotkeyMgr) {
        return new TicketActionAdapter( hotkeyMgr, PreviousPageAction.class, null);
    }

    @Override
    public void execute( ClientContext ctx, Component source) throws ActionException {
        PageNavigable window = findNavigable( source);
        if ( window != null) {
            window.showPreviousPage( false);
        }
    }

    /**
     * The paged window holding the component, walking up from it; without a component, from the
     * focus owner. Null when no paged window holds it.
     */
    static PageNavigable findNavigable( Component source) {
        Component c = source != null ? source : KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
        while ( c != null) {
            if ( c instanceof PageNavigable) {
                return (PageNavigable) c;
            }
            c = c.getParent();
        }
        return null;
    }
}
