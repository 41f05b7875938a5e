package pelbetec;

import java.awt.Component;

import jclient.ApplicationMode;
import jclient.ClientContext;

import trader.common.tag.Tags;

/**
 * Opens the advanced order management: the session's blotter of orders, where orders are
 * watched, changed and cancelled.
 */
public class ShowAdvancedOrderManagement extends HotkeyAction {
    private static final long serialVersionUID = 1L;

    /** The shared instance menus build their item from. */
    public static final ShowAdvancedOrderManagement INSTANCE = new ShowAdvancedOrderManagement();

    public ShowAdvancedOrderManagement() {
        super(Tags.ADVANCED_ORDER, ApplicationMode.UNKNOWN);
    }

    @Override
    public void execute(ClientContext context, Component source) throws ActionException {
        new OpenBlotterAction().execute(context, source);
    }

    /** The menu item shows while the session may trade, since the blotter works on orders. */
    public static boolean isMenuItemVisible() {
        return ClientContext.hasInstance() && ClientContext.getInstance().getPermissions().allowsTradingAction();
    }

    /** The shared instance menu windows build their item from; the same as INSTANCE. */
    public static final ShowAdvancedOrderManagement FACTORY = INSTANCE;

    /** Whether menu windows offer the item: the same as isMenuItemVisible. */
    public static boolean isAvailable() {
        return isMenuItemVisible();
    }
}
