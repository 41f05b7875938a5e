package scanner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Takes the row count the user picked into the tab's content (the all-rows entry is -1) and
 * runs the scan again.
 */
class ScanCountListener implements ActionListener {

    private final ScannerTab2 tab;

    ScanCountListener(ScannerTab2 tab) {
        this.tab = tab;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object item = tab.getSubscriptionCombo().getSelectedItem();
        int count = item instanceof Integer ? (Integer) item : -1;
        if (count == tab.getScannerContent().getRowCount()) {
            return;
        }
        tab.getScannerContent().setRowCount(count);
        tab.scheduleRefresh();
    }
}
