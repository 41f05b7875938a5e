/*
 * Update callback that repaints the panel's table and then its header, doing nothing while the
 * panel has no table.
 */
package trader.common.quote;

import trader.order.UpdateCallback;

class RepaintListener implements UpdateCallback{
	final QuotePanel panel;

	RepaintListener(QuotePanel quotepanel){
        panel=quotepanel;
    }

    @Override public void onUpdate(){
        if(QuotePanel.getTable(panel)==null){
            return;
        }
        QuotePanel.getTable(panel).repaint();
        QuotePanel.getTable(panel).getTableHeader().repaint();
    }
}
