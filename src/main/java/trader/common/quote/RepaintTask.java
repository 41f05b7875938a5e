/*
 * Runnable that repaints the editor panel of an InnerQuoteTable, looked up through getEditorPanel
 * each time it runs.
 */
package trader.common.quote;

class RepaintTask
    implements Runnable
{

    final InnerQuoteTable controller;

    RepaintTask(InnerQuoteTable innerquotetable)
    {
        controller = innerquotetable;
    }

    @Override
    public void run()
    {
        InnerQuoteTable.getEditorPanel(controller).repaint();
    }
}
