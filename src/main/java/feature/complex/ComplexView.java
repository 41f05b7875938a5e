package feature.complex;

import trader.common.WindowCollection;
import trader.common.factory.AbstractFrame;

/** The complex order views the factory manages. */
public class ComplexView extends AbstractFrame {

    public ComplexView() {
        super(new WindowCollection(20));
    }

    @Override
    public String getFrameName() {
        return "ComplexView";
    }
}
