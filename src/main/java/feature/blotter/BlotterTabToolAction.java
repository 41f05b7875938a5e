package feature.blotter;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;
import trader.common.tag.Tag;
import trader.tab.ActivatableContainer;

/**
 * Toolbar button opening a new blotter tab for a chosen destination, even when a matching tab is
 * open, and giving it the window type of the pane.
 */
class BlotterTabToolAction extends ActionBase {

    private final ActivatableContainer container;
    private final BlotterTabPane tabPane;

    BlotterTabToolAction(Tag tag, ActivatableContainer container, BlotterTabPane tabPane) {
        super(tag);
        this.container = container;
        this.tabPane = tabPane;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        BlotterTabPane.openBlotterTab(container, true);
        if (tabPane.getWindowType() != null) {
            BlotterTabPane.assignWindowTypeOf(container, tabPane.getWindowType());
        }
    }
}
