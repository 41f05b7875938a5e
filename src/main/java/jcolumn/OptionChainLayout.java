/*
 * Builds the option chain layout from the base layout. When no "Option Series" layout exists, it
 * rebuilds the columns from copies of the "Option Chain" layout's columns. Ask columns get
 * alignment 2 only when a bid/ask pair is present, and dummy columns get alignment 0.
 */
package jcolumn;

final class OptionChainLayout
extends BaseLayout {

    OptionChainLayout( String name, int[] frozenColumnWidths,
            int[] floatingColumnWidths) {
        super( name, frozenColumnWidths, floatingColumnWidths,
            null);
    }

    @Override
    public boolean getTooltip() {
        return( false);
    }

    @Override
    public boolean getSecondaryText() {
        return( false);
    }

    @Override
    public Layout createLayout() {
        final Layout layout = super.createLayout();

        // Stays true when the base columns are kept, that is, when "Option Series" exists or
        // "Option Chain" is missing.
        boolean hasBidAsk = true;

        Layout orderSeries = getLayoutManager().findLayout("Option Series"); 
        if (orderSeries == null) {
        	
            // build the columns from the option chain layout instead
            orderSeries = getLayoutManager().findLayout("Option Chain");
            if (orderSeries != null) {
                hasBidAsk = false;
                TickerColumns chainColumns = orderSeries.getColumns();
                layout.getColumns().clear();
                for (int ii = 0; ii < chainColumns.size(); ++ii) {
                	layout.getColumns().add( chainColumns.get( ii).copy());
                	// Factory column 360 goes after each bid column that is directly followed by
                	// an ask column, and 358 is appended at the end; e.g. Bid, Ask, X becomes Bid,
                	// 360, Ask, X, 358.
                	if (ii +1 < chainColumns.size() && 
                		chainColumns.get( ii) instanceof BidPriceColumn &&
                		chainColumns.get( ii +1) instanceof AskPriceColumn) { 
                		layout.getColumns().add( TickerColumns.FACTORY.create( 360));
                		hasBidAsk = true;
                    }
                }
                layout.getColumns().add( TickerColumns.FACTORY.create( 358));
            }
        }

        for (final Column col : layout.getColumns() ) {
        	if ( col instanceof AskPriceColumn) {
	     		if ( hasBidAsk ) {
	     			col.setAlignment( 2);
	     		}
	     	} else if (col instanceof DummyColumn) {
	     		col.setAlignment( 0);
	     	}
        }
        return( layout);
    }
}
