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

    @Override
    public String getFrameName() {
        return "TicketDetails";
    }
}
