package feature.futtermstruct;

import trader.common.WindowCollection;
import trader.common.factory.AbstractFrame;

/** The futures term structure windows the factory manages. */
public class FutTermStructWindow extends AbstractFrame {

    public FutTermStructWindow() {
        super(new WindowCollection(20));
    }

    @Override
    public String getFrameName() {
        return "FutTermStruct";
    }
}
