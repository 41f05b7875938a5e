package ia.opttermstruct;

import trader.common.WindowCollection;
import trader.common.factory.AbstractFrame;

/** The option term structure windows the factory manages. */
public class OptTermStructWindow extends AbstractFrame {

    public OptTermStructWindow() {
        super(new WindowCollection(20));
    }

    @Override
    public String getFrameName() {
        return "OptTermStruct";
    }
}
