package feature.fx.matrix;

import trader.common.WindowCollection;
import trader.common.factory.AbstractFrame;

/** The currency matrix windows the factory manages. */
public class FxMatrixWindow extends AbstractFrame {

    public FxMatrixWindow() {
        super(new WindowCollection(20));
    }

    @Override
    public String getFrameName() {
        return "FxMatrix";
    }
}
