package norveza;

import trader.common.WindowCollection;
import trader.common.factory.AbstractFrame;

/** The click trading windows the factory manages. */
public class ClickTrader extends AbstractFrame {

    public ClickTrader() {
        super(new WindowCollection(20));
    }

    @Override
    public String getFrameName() {
        return "ClickTrader";
    }
}
