package trader.permticket.flowline;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A link of the preset pane: leaves the preset card and shows the order table again.
 */
class PercentLookupImpl
implements ActionListener {
    final FlowLineOrderEntryPanel editor;

    PercentLookupImpl(FlowLineOrderEntryPanel flowLineOrderEntryPanel) {
        this.editor = flowLineOrderEntryPanel;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        FlowLineOrderEntryPanel.showTableCard(this.editor);
        this.editor.focusTable();
    }
}
