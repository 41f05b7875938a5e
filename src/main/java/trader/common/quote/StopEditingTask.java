/*
 * Task that calls stopCellEditing on the panel's table only when that table is editing.
 */
package trader.common.quote;

class StopEditingTask implements Runnable{
	final QuotePanel panel;

	StopEditingTask(QuotePanel quotepanel){
        panel=quotepanel;
    }

    @Override public void run(){
        if(!QuotePanel.getTable(panel).isEditing()){
            return;
        }
        QuotePanel.getTable(panel).stopCellEditing();
    }
}
