package feature.probabilitylab;

import trader.common.WindowCollection;
import trader.common.factory.AbstractFrame;

/** The probability lab windows the factory manages. */
public class ProbabilityLab extends AbstractFrame {

    public ProbabilityLab() {
        super(new WindowCollection(20));
    }

    /** Opens a probability lab window for the contract; the window type is the frame name. */
    public static void open(jclient.Contract2 contract) {
        pelbetec.WindowTypeAction.open("ProbabilityLab", null, contract, null);
    }

    @Override
    public String getFrameName() {
        return "ProbabilityLab";
    }
}
