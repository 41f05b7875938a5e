/*
 * Flips the tab's advanced mode flag, then calls refresh(true) on the tab so that it reflects the
 * new mode.
 */
package scanner;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;
import trader.common.tag.Tag;

/**
 * Shows or hides the tab's advanced settings.
 */
class TertiaryAction extends ActionBase {

    private final ScannerTab2 tab;

    TertiaryAction(ScannerTab2 tab, Tag tag) {
        super(tag);
        this.tab = tab;
    }

    @Override
    protected void perform(ActionEvent e) {
        tab.setAdvancedMode(!tab.isAdvancedMode());
        tab.refresh(true);
    }
}
