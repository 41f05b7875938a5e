package ia.greeks;

import trader.common.WindowCollection;
import trader.common.factory.AbstractFrame;

/** The option greeks windows the factory manages. */
public class GreeksWindow extends AbstractFrame {

    public GreeksWindow() {
        super(new WindowCollection(20));
    }

    @Override
    public String getFrameName() {
        return "Greeks";
    }
}
