package trader.permticket;

import trader.common.WindowCollection;
import trader.common.factory.AbstractFrame;

/** The permanent order ticket windows the factory manages. */
public class PermTicketWindow extends AbstractFrame {

    public PermTicketWindow() {
        super(new WindowCollection(20));
    }

    @Override
    public String getFrameName() {
        return "PermTicket";
    }
}
