/*
 * Watches the cell editor of an InnerQuoteTable and clears the table's pending key whenever
 * editing ends; when editing stops normally, it first passes a String editor value to the table's
 * config through applyEditorValue.
 */
package trader.common.quote;

import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

class CellEditorStopListener
    implements CellEditorListener
{

    final InnerQuoteTable controller;

    @Override
    public void editingCanceled(ChangeEvent changeevent)
    {
        InnerQuoteTable.setPendingKey(controller, null);
    }

    @Override
    public void editingStopped(ChangeEvent changeevent)
    {
        String as[] = QuotePanel.guard();
        Object obj = InnerQuoteTable.getCellEditorOf(controller).getCellEditorValue();
        if (as == null)
        {
            // A non-String value, including null, is not applied, but the pending key is still
            // cleared.
            if (obj instanceof String)
                InnerQuoteTable.getConfig(controller).applyEditorValue((String)obj);
            InnerQuoteTable.setPendingKey(controller, null);
        }
    }

    CellEditorStopListener(InnerQuoteTable innerquotetable)
    {
        controller = innerquotetable;
    }
}
