/*
 * Holder variant whose stopEditing ends the receipt-time cell editor without committing its value.
 */
package veldaren;

import feature.blotter.columns.ReceiptTimeColumn$ReceiptTimeCellEditor;

final class ReceiptTimeEditorHolder extends DateCellEditorHolder
{
    @Override
    public ReceiptTimeColumn$ReceiptTimeCellEditor getEditor()
    {
        // The cast throws ClassCastException if setEditor was given any other JTSDateCellEditor,
        // so only receipt-time editors belong in this holder.
        return (ReceiptTimeColumn$ReceiptTimeCellEditor)super.getEditor();
    }

    @Override
    public void stopEditing()
    {
        if ( getEditor() == null )
        {
            return;
        }
        else
        {
            getEditor().stopCellEditingWithoutCommit();
            return;
        }
    }

    ReceiptTimeEditorHolder()
    {
    }
}
