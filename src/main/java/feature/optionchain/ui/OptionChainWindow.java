package feature.optionchain.ui;

import trader.common.WindowCollection;
import trader.common.factory.AbstractFrame;

/** The option chain windows the factory manages. */
public class OptionChainWindow extends AbstractFrame {

    public OptionChainWindow() {
        super(new WindowCollection(20));
    }

    @Override
    public String getFrameName() {
        return "OptionChain";
    }
}
