/*
 * Table model holder that, after the superclass handles a layout change, tells the panel's layout
 * owner to update its layout and then notifies the panel's table.
 */
package trader.common.quote;

import jcolumn.Layout;

import jtable.layout.ColumnResizeStrategy;

import trader.common.data.table.TableModelHolder;

class LayoutUpdateTable extends TableModelHolder{
	final QuotePanel panel;

	LayoutUpdateTable(QuotePanel quotepanel,Layout layout,ColumnResizeStrategy layouterLike){
        super(layout,layouterLike);
        panel=quotepanel;
    }

    @Override public void onLayoutChanged(){
        super.onLayoutChanged();
        QuotePanel.getLayoutOwner(panel).updateLayout();
        jtable.basic.TableView<Object> view=QuotePanel.getTable(panel);
        // Only a QuotePanel$InnerQuoteTable gets layoutUpdated; any other view type gets just the
        // layout owner update above.
        QuotePanel$InnerQuoteTable table=view instanceof QuotePanel$InnerQuoteTable?(QuotePanel$InnerQuoteTable)view:null;
        if(table==null){
            return;
        }
        table.layoutUpdated();
    }
}
