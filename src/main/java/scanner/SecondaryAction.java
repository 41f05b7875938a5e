package scanner;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;
import trader.common.tag.Tag;

/**
 * Takes the edited settings into the tab's content and runs the scan again with them.
 */
class SecondaryAction extends ActionBase {

    private final ScannerTab2 tab;

    SecondaryAction(ScannerTab2 tab, Tag tag) {
        super(tag);
        this.tab = tab;
    }

    @Override
    protected void perform(ActionEvent e) {
        tab.updateContent();
        tab.runQuery();
    }
}
