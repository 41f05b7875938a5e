package trader.common.activity;

import java.awt.event.FocusListener;

import javax.swing.JTable;

import twslaunch.trader.common.Disposable;

/**
 * A focus listener bound to the order table of an activity section; destroying it takes the
 * listener off the table again.
 */
class FocusHandler implements Disposable {

    private final TradingActivityLogic logic;
    private final FocusListener listener;

    FocusHandler(TradingActivityLogic logic, FocusListener listener) {
        this.logic = logic;
        this.listener = listener;
    }

    @Override
    public void destroy() {
        JTable table = logic.getTradingSession().getTable();
        if (table != null) {
            table.removeFocusListener(listener);
        }
    }
}
