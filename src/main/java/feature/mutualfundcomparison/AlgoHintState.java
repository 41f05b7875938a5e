package feature.mutualfundcomparison;

import trader.common.WindowCollection;
import trader.common.factory.AbstractFrame;

/** The mutual fund comparison windows the factory manages. */
public class AlgoHintState extends AbstractFrame {

    public AlgoHintState() {
        super(new WindowCollection(10));
    }

    @Override
    public String getFrameName() {
        return "MutualFundComparison";
    }
}
