package feature.models.checkbalance;

import trader.common.WindowCollection;
import trader.common.factory.AbstractFrame;

/** The model balance check windows the factory manages. */
public class CheckBalanceWindow extends AbstractFrame {

    public CheckBalanceWindow() {
        super(new WindowCollection(10));
    }

    @Override
    public String getFrameName() {
        return "CheckBalance";
    }
}
