package trader.common.activity;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Follows the tab in front of an activity section: the portfolio is followed only while its tab
 * shows.
 */
class TabChangeHandler implements ChangeListener {

    private final TradingActivityLogic logic;

    TabChangeHandler(TradingActivityLogic logic) {
        this.logic = logic;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        TradingActivityLogic.refreshSelectedTab(logic, false);
    }
}
