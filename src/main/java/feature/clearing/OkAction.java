package feature.clearing;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import trader.common.tag.Tags;

/**
 * Takes over the current row of the selection table it is fired from and closes the host's popup.
 */
class OkAction extends AbstractAction {

    OkAction() {
        super(Tags.OK.getText());
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (!(e.getSource() instanceof ClearingSelectionTable)) {
            return;
        }
        final ClearingSelectionTable table = (ClearingSelectionTable) e.getSource();
        final int row = table.currentRow();
        if (row < 0) {
            return;
        }
        final ClearingModel model = table.getClearingModel();
        model.toggleRow(row, model.isMultiSelect());
        if (!model.isMultiSelect()) {
            table.getHost().hidePopup();
        }
    }
}
