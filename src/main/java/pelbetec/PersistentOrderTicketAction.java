package pelbetec;

import jclient.ApplicationMode;

/** Opens the order ticket that stays open between orders. */
public class PersistentOrderTicketAction extends WindowTypeAction {
    private static final long serialVersionUID = 1L;

    public static final String WINDOW_TYPE = "Persistent_Order_Ticket";

    /** The shared instance menus build their item from. */
    public static final PersistentOrderTicketAction FACTORY = new PersistentOrderTicketAction();

    public PersistentOrderTicketAction() {
        super(WINDOW_TYPE, ApplicationMode.TRADING);
    }
}
