package feature.blotter.tickets.history;

import trader.common.WindowCollection;
import trader.common.factory.AbstractFrame;

/** The order ticket history windows the factory manages. */
public class TicketDetailsWindow extends AbstractFrame {

    public TicketDetailsWindow() {
        super(new WindowCollection(20));
    }

    @Override
    public String getFrameName() {
        return "TicketDetails";
    }
}
