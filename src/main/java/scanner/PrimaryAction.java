package scanner;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;
import trader.common.tag.Tag;

/**
 * Runs the scan the tab's content asks for.
 */
class PrimaryAction extends ActionBase {

    private final ScannerTab2 tab;

    PrimaryAction(ScannerTab2 tab, Tag tag) {
        super(tag);
        this.tab = tab;
    }

    @Override
    protected void perform(ActionEvent e) {
        tab.runQuery();
    }
}
