package scanner.defaulttickers;

import feature.group.GroupManager;

import jclient.BlotterComponent;
import jclient.ChangeableRow;
import jclient.Contract2;
import jclient.page.RowSelector;

/**
 * Shows a special residence ticker on the main screen: its quote details are published to the
 * default group, and the last inserted row is selected when asked.
 */
class TickerPopupTask implements Runnable {

    final Contract2 ticker;
    final boolean select;
    final ChangeableRow row;
    final BlotterComponent component;

    TickerPopupTask(Contract2 ticker, boolean select, ChangeableRow row, BlotterComponent component) {
        this.ticker = ticker;
        this.select = select;
        this.row = row;
        this.component = component;
    }

    @Override
    public void run() {
        GroupManager.getInstance().publish(MainScreenDefaultTickersMgr.createSelectionContext(ticker));
        if (select && row != null) {
            RowSelector.selectRow(row, component);
        }
    }
}
