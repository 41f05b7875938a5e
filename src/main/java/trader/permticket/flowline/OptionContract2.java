package trader.permticket.flowline;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action of the profile selector beside the allocation row: opens the allocation tool.
 */
class OptionContract2
extends AbstractAction {
    final FlowLineOrderEntryPanel editor;

    OptionContract2(FlowLineOrderEntryPanel flowLineOrderEntryPanel, String name) {
        super(name);
        this.editor = flowLineOrderEntryPanel;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        this.editor.onAOTLinkClicked();
    }
}
