/*
 * Layout variant with tooltips on, secondary text off and each column narrowed to 70% of the base
 * layout's width.
 */
package jcolumn;

final class NarrowColumnLayout
extends BaseLayout {

NarrowColumnLayout( String name,
        int[] frozenColumnWidths,
        int[] floatingColumnWidths) {
    super( name, frozenColumnWidths,
        floatingColumnWidths, null);
}
@Override
public
boolean getTooltip() {
    return( true);
}
@Override
public boolean getSecondaryText() {
	return(false);
}
@Override
public Layout createLayout() {
    final Layout layout =
            super.createLayout();

    for (final Column col : layout.getColumns() ) {
    	// The cast truncates: width 15 gives 10.5, stored as 10.
    	col.setWidth( 
    		(int)( col.getWidth()*0.7));
    }

    return( layout);
}

}
