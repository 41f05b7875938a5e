package feature.analystaction.ui;

import trader.common.WindowCollection;
import trader.common.factory.AbstractFrame;

/** The analyst action windows the factory manages. */
public class BaseParser extends AbstractFrame {

    public BaseParser() {
        super(new WindowCollection(10));
    }

    @Override
    public String getFrameName() {
        return "AnalystAction";
    }
}
