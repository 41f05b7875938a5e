/*
 * Runnable that requests keyboard focus for the editor component held by the editor panel of an
 * InnerQuoteTable.
 */
package trader.common.quote;

class EditorFocusTask
    implements Runnable
{

    final InnerQuoteTable controller;

    EditorFocusTask(InnerQuoteTable innerquotetable)
    {
        controller = innerquotetable;
    }

    @Override
    public void run()
    {
        InnerQuoteTable.getEditorPanel(controller).getEditor().getEditorComponent().requestFocus();
    }
}
