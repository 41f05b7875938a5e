/*
 * Base class for SLB ticker columns backed by market data. extractValue returns the subclass's
 * cell data only for rows whose contract exists and has market data. The tooltip prefers that data
 * as text and otherwise falls back to the superclass tooltip. Rendering adds a compact-selection
 * step after the base rendering, and custom rendering cannot be switched off. Subclasses supply
 * getCellData for display and getNumericValue3 for a numeric value.
 */
package jcolumn;

import java.awt.Component;
import java.awt.event.MouseEvent;

import feature.selector.SelectorCategory;
import feature.selector.SelectorKind;

import torlerel.TorleRelType;
import torlerel.Sentinel;

import jclient.Contract2;
import jclient.TableRow;

import jtable.basic.CellContext;
import jtable.overline.OverlineDataType;
import jtable.overline.OverlineHost;

public abstract class SlbTickerColumn extends TickerColumn implements OverlineHost, ChartWarningLabels, ColumnAware {

    /**
     * Static and shared, so every subclass that returns it hands out the same array instance.
     */
    protected static final Sentinel[] fieldDescriptors= new Sentinel[] { TorleRelType.MARKET_DATA };

    /**
     * Within this class, it is called only from extractValue, after the contract checks.
     */
    protected abstract Object getCellData( TableRow row );
    /**
     * The subclasses shown here return Double.MAX_VALUE when their data is missing.
     */
    protected abstract double getNumericValue3( final TableRow row );

    public SlbTickerColumn( final int id, final int key, final ColumnSpec spec ) {
        super( id, key, spec );
    }

    // subclasses only supply data for contracts with market data
    @Override
    public Object extractValue(TableRow row) {
        Contract2 contract = row.getContract();
        // Checked before hasMarketData so that a row without a contract is never dereferenced.
        if( contract == null )
            return null;
        return contract.hasMarketData() ? getCellData( row ) : null;
    }

    @Override
    public SelectorKind getSelectorType() {
        return SelectorCategory.TICKER;
    }

    @Override
    public void renderValue( final CellContext ctx, final Object value, final Component comp, final boolean selected, final boolean hasFocus ) {
        super.renderValue( ctx, value, comp, selected, hasFocus );
        // Runs after the base rendering, so compact-selection handling sees the prepared
        // component. The value must be a TableRow.
        isCompactSelected( (TableRow)value, comp );
    }

    @Override
    public final boolean isCustomRendered() {
        return true;
    }

    @Override
    public String getToolTipText( final CellContext ctx,final Object value,final MouseEvent e ) {
        String text = getDisplayText( ctx, value );
        // Any non-null text, including an empty string, takes priority over the superclass
        // tooltip.
        if( text != null )
            return text;
        return super.getToolTipText( ctx, value, e );
    }

    /** The tooltip text of a cell: the row's cell data as text; null for no row or no data. */
    protected String getDisplayText( final CellContext ctx, final Object value ) {
        // The instanceof check also rejects null, which is returned as no text.
        if( !( value instanceof TableRow ) )
            return null;
        Object data = extractValue( (TableRow)value );
        return data == null ? null : data.toString();
    }

    @Override
    public OverlineDataType getOverlineDataType() {
        return OverlineDataType.MARKET_DATA;
    }
}
