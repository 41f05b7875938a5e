package feature.optionseries;

import trader.common.WindowCollection;
import trader.common.factory.AbstractFrame;

/** The option series windows the factory manages. */
public class ComboPanel extends AbstractFrame {

    public ComboPanel() {
        super(new WindowCollection(20));
    }

    @Override
    public String getFrameName() {
        return "OptionSeries";
    }
}
