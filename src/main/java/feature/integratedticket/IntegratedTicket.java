package feature.integratedticket;

import trader.common.WindowCollection;
import trader.common.factory.AbstractFrame;

/** The integrated order ticket windows the factory manages. */
public class IntegratedTicket extends AbstractFrame {

    public IntegratedTicket() {
        super(new WindowCollection(20));
    }

    @Override
    public String getFrameName() {
        return "IntegratedTicket";
    }
}
