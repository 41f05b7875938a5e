package trader.permticket.flowline;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action of the profile selector beside the allocation row: opens the allocation tool.
 */
class OpenAllocationToolAction
extends AbstractAction {
    final FlowLineOrderEntryPanel editor;

    OpenAllocationToolAction(FlowLineOrderEntryPanel flowLineOrderEntryPanel, String name) {
        super(name);
        this.editor = flowLineOrderEntryPanel;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        this.editor.onAOTLinkClicked();
    }
}
