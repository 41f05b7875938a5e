package scanner;

import java.awt.event.ActionEvent;

import trader.action.WindowAction;
import trader.common.tag.Tags;
import trader.tab.ActivatableContainer;

/**
 * Opens a new scanner tab with a copy of this tab's content, in the same window.
 */
class MenuAction extends WindowAction {

    private final ScannerTab2 tab;

    MenuAction(ScannerTab2 tab, Tags tag) {
        super(tag.text());
        this.tab = tab;
    }

    @Override
    protected void perform(ActionEvent e) {
        ActivatableContainer frame = tab.getFrame();
        if (frame == null) {
            return;
        }
        ScannerTab2 copy = new ScannerTab2(tab.getScannerContent().clone(), false, true);
        frame.addTab(copy);
    }
}
