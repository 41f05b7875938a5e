/*
 * Builds the option series selector layout from the base layout. When no "Option Series Selector"
 * layout exists but an "Option Selector" layout does, the columns are replaced by copies of that
 * layout's columns. Ask columns then get alignment 2 and dummy columns 0.
 */
package jcolumn;

final class OptionSeriesSelectorLayout extends BaseLayout {

OptionSeriesSelectorLayout( String name,
        int[] frozenColumnWidths,
        int[] floatingColumnWidths) {
    super( name, frozenColumnWidths,
        floatingColumnWidths, null);
}
@Override
public boolean getTooltip() {
    return( false);
}
@Override
public boolean getSecondaryText() {
	return(false);
}
@Override
public Layout createLayout() {
    final Layout   layout = super.createLayout();
    Layout          orderSeries = getLayoutManager().findLayout( "Option Series Selector");
    // If the series selector layout exists, or neither layout is found, the base columns are kept
    // and only their alignment changes.
    if ( orderSeries == null ) {
        // copy the columns of the option selector layout
        Layout  selector = getLayoutManager().findLayout( "Option Selector");

        if ( selector != null ) {
            TickerColumns   selectorColumns = selector.getColumns();

            layout.getColumns().clear();

            for ( int ii = 0; ii < selectorColumns.size(); ++ii ) {
                layout.getColumns().add(
                        selectorColumns.get( ii).copy());
            }
        }
    }

    for ( final Column col : layout.getColumns() ) {
        if (col instanceof AskPriceColumn) {
            col.setAlignment( 2);
        } else if (col instanceof DummyColumn) {
            col.setAlignment( 0);
        }
    }
    
    return( layout);
}
}
