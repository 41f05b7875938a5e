package feature.blotter.columns;

import feature.date.DateField2;

import veldaren.JTSDateCellEditor;

/**
 * Date editor of a receipt time cell. Besides the usual stop, which applies the typed text, it can
 * end the editing without committing anything.
 */
public class ReceiptTimeColumn$ReceiptTimeCellEditor extends JTSDateCellEditor {

    public ReceiptTimeColumn$ReceiptTimeCellEditor(DateField2 datePanel) {
        super(datePanel);
    }

    /** Ends the editing and leaves the cell's value as it was; the typed text is dropped. */
    public void stopCellEditingWithoutCommit() {
        cancelCellEditing();
    }
}
