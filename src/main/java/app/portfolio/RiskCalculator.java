package app.portfolio;

import trader.common.WindowCollection;
import trader.common.factory.AbstractFrame;

/** The portfolio's risk calculation windows the factory manages. */
public class RiskCalculator extends AbstractFrame {

    public RiskCalculator() {
        super(new WindowCollection(10));
    }

    @Override
    public String getFrameName() {
        return "RiskCalculator";
    }
}
