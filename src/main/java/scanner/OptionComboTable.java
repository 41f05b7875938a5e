package scanner;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Applies the scan type picked in the tab's scan type list to a custom scan.
 */
class OptionComboTable implements ItemListener {

    private final ScannerTab2 tab;

    OptionComboTable(ScannerTab2 tab) {
        this.tab = tab;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED && e.getItem() instanceof ScanType) {
            tab.applyScanType((ScanType) e.getItem());
        }
    }
}
