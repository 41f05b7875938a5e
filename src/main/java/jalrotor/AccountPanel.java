package jalrotor;

import trader.common.WindowCollection;
import trader.common.factory.AbstractFrame;

/** The account windows the factory manages. */
public class AccountPanel extends AbstractFrame {

    public AccountPanel() {
        super(new WindowCollection(10));
    }

    @Override
    public String getFrameName() {
        return "Account";
    }
}
