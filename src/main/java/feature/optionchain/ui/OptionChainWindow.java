package feature.optionchain.ui;

import trader.common.WindowCollection;
import trader.common.factory.AbstractFrame;

/** The option chain windows the factory manages. */
public class OptionChainWindow extends AbstractFrame {

    public OptionChainWindow() {
        super(new WindowCollection(20));
    }

    /** Shows the option chain content in the container: the content becomes active there and the container comes forward. */
    public void open(trader.tab.ActivatableContainer container, belvalio.AbstractContent content) {
        content.activate(0, container);
        if (!container.isVisible()) {
            container.setVisible(true);
        }
        container.toFront();
    }

    @Override
    public String getFrameName() {
        return "OptionChain";
    }
}
