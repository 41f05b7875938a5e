package feature.probabilitylab;

import trader.common.WindowCollection;
import trader.common.factory.AbstractFrame;

/** The probability lab windows the factory manages. */
public class ProbabilityLab extends AbstractFrame {

    public ProbabilityLab() {
        super(new WindowCollection(20));
    }

    @Override
    public String getFrameName() {
        return "ProbabilityLab";
    }
}
