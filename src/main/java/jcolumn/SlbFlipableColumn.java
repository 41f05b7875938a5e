/*
 * Base class for SLB ticker columns whose cells may show a flip state. For a row, it looks up the
 * contract's depth entry for the column value. During rendering, that depth applies itself to the
 * component after the normal rendering. A tooltip is shown only when the depth is a FlipValue and
 * the subclass returns non-blank flip text, which is then joined with the formatted
 * getNumericValue3 of the row.
 */
package jcolumn;

import java.awt.Component;
import java.awt.event.MouseEvent;

import feature.market.PriceDepth;
import feature.slb.FlipValue;

import jclient.Contract2;
import jclient.TableRow;

import jtable.basic.CellContext;

import jutils.StringUtils;

import trader.common.tag.Tag;

public abstract class SlbFlipableColumn extends SlbTickerColumn {

    public SlbFlipableColumn( final int id, final int key, final ColumnSpec spec ){
        super( id, key, spec );
    }

    @Override
    public String getToolTipText( final CellContext ctx, final Object value, final MouseEvent e ){
        // The value passed in is the row itself; a value that is not a TableRow fails the cast.
        TableRow row = (TableRow)value;
        Contract2 contract = row.getContract();
        // A contract that is unavailable or has no market data has no depth to inspect.
        if( !Contract2.isAvailable( contract ) || !contract.hasMarketData() )
            return null;
        PriceDepth depth = contract.getDepthSource().getDepth( getValue( (Object)row ) );
        // only flip values carry their own tooltip text
        String flipText = depth instanceof FlipValue ? getFlipText( (FlipValue)depth ) : null;

        // Covers depths that are not flips and subclasses that return null or blank text, such as
        // SlbAuctionPriceColumn.
        if( StringUtils.isBlank( flipText ) )
            return null;

        // The tooltip combines the flip text with the contract-formatted value the row sorts by.
        return StringUtils.join( Tag.FLIP_TOOLTIP.getText(), java.util.Arrays.asList( flipText, contract.getFormatter().formatValue( getNumericValue3( row ) ) ) );
    }

    @Override
    public void renderValue( final CellContext ctx, final Object value, final Component comp, final boolean selected, final boolean hasFocus ) {
        // The base rendering runs first, so applyTo adjusts a component that is already prepared.
        super.renderValue( ctx, value, comp, selected, hasFocus );
        final TableRow row = (TableRow)value;

        Contract2 contract = row.getContract();
        // Closed contracts keep only the base rendering. This check uses isClosed, whereas the
        // tooltip uses isAvailable.
        if( Contract2.isClosed( contract ) )
            return;
        // Unlike the tooltip, there is no FlipValue check here, so whatever depth is returned is
        // applied.
        contract.getDepthSource().getDepth( getValue( value ) ).applyTo( comp );
    }

    /* Description in the tooltip */
    protected abstract String getFlipText( FlipValue depth );
}
