package feature.blotter.tickets.history;

import trader.common.WindowCollection;
import trader.common.factory.AbstractFrame;

/** The order ticket history windows the factory manages. */
public class TicketDetailsWindow extends AbstractFrame {

    private static volatile TicketDetailsWindow instance;

    public TicketDetailsWindow() {
        super(new WindowCollection(20));
        instance = this;
    }

    /** The manager the factory made, or a new one before there is one. */
    public static synchronized TicketDetailsWindow getInstance() {
        if (instance == null) {
            new TicketDetailsWindow();
        }
        return instance;
    }

    /**
     * The title of a ticket details window: the pattern with its "%s" filled with the client and
     * account the window shows, when given, and, for a window {@code detected} among others of its
     * kind, its number among the open ticket details windows.
     */
    public String format(String pattern, boolean detected, String account) {
        StringBuilder suffix = new StringBuilder();
        if (account != null && !account.trim().isEmpty()) {
            suffix.append(" - ").append(account.trim());
        }
        int open = getWindowCollection().windowCount();
        if (detected && open > 1) {
            suffix.append(" (").append(open).append(')');
        }
        return String.format(pattern, suffix);
    }

    @Override
    public String getFrameName() {
        return "TicketDetails";
    }
}
