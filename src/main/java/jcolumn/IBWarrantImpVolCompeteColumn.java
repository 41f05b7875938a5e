/*
 * Shows a row's warrant implied rate, read from its market data record for the
 * IB_WARRANT_IMPLIED_RATE unit, as cell value, tooltip and numeric sort key. It declares that unit
 * as its only market data need and WARRANT_IMPLIED_RATE as its only generic tick. The value and
 * the tooltip fall back on a missing record in release mode, while the sort key does so whenever
 * debug mode is off.
 */
package jcolumn;

import java.awt.event.MouseEvent;
import java.util.List;

import torlerel.TorleRelType;
import torlerel.Sentinel;

import jclient.ChildOrder;
import jclient.ClientContext;
import jclient.PriceValue;
import jclient.TableRow;
import jclient.record.MarketDataRecord;
import jclient.record.MarketDataUnit;

import jcolumn.sort.SnapshotSortableTickerColumn;

import jtable.basic.CellContext;
import jtable.basic.IColumn;

import jutils.ClickEvent;
import jutils.EventBus;

import trader.common.tag.Tags;

public class IBWarrantImpVolCompeteColumn extends SnapshotSortableTickerColumn implements SortableColumnMarker
{
    private static final List<MarketDataUnit> warrantImpliedRateUnits = toUnitList(
        new MarketDataUnit[] { MarketDataUnit.IB_WARRANT_IMPLIED_RATE });

    private static final Sentinel[] tickTypes = new Sentinel[] {
        TorleRelType.WARRANT_IMPLIED_RATE
    };

    @Override
    public Sentinel[] getGenericTicks()
    {
        return tickTypes;
    }

    public IBWarrantImpVolCompeteColumn()
    {
        // Width and header are set here, and the header is set again in initialize.
        super( 413, 1312, ColumnType.WARRANT);
        setWidth( 60);
        setHeaderText( Tags.WARRANT_IMPLIED_VOL.text());
    }

    @Override
    public IColumn.CellColoringRule getCellColoringRule( Object value)
    {
        // Every value given to this column must be a ChildOrder, since the coloring rule is read
        // through that cast.
        return ((ChildOrder) value).getColoringRule();
    }

    @Override
    public void initialize( ClientContext ctx, Layout layout, int id)
    {
        super.initialize( ctx, layout, id);
        setHeaderText( Tags.WARRANT_IMPLIED_VOL.text());
    }

    @Override
    public Object extractValue( TableRow order)
    {
        boolean releaseMode = Column.isReleaseMode();
        final MarketDataRecord mdr = getRecord( order, MarketDataUnit.IB_WARRANT_IMPLIED_RATE);

        final PriceValue pv = releaseMode ? (mdr == null ? null : mdr.getPriceValue( MarketDataUnit.IB_WARRANT_IMPLIED_RATE)) : mdr.getPriceValue( MarketDataUnit.IB_WARRANT_IMPLIED_RATE);
        // In release mode a missing record or price value gives null instead of a value.
        return releaseMode ? (pv == null ? null : (Object) pv.getValue()) : (Object) pv.getValue();
    }

    private double impliedRate( TableRow order)
    {
        boolean debugMode = Column.isDebugMode();
        final MarketDataRecord mdr = getRecord( order, MarketDataUnit.IB_WARRANT_IMPLIED_RATE);

        final PriceValue pv = !debugMode ? (mdr == null ? null : mdr.getPriceValue( MarketDataUnit.IB_WARRANT_IMPLIED_RATE)) : mdr.getPriceValue( MarketDataUnit.IB_WARRANT_IMPLIED_RATE);
        // Without a record or value, Double.MAX_VALUE is returned, so such rows get the largest
        // sort key.
        return !debugMode ? (pv == null ? Double.MAX_VALUE : pv.getNumber()) : pv.getNumber();
    }

    @Override
    public String getTooltip( CellContext context, Object value, MouseEvent event)
    {
        boolean releaseMode = Column.isReleaseMode();
        // Each tooltip request first posts a ClickEvent built from the mouse event on the shared
        // bus, before any value lookup.
        EventBus.INSTANCE.post( new ClickEvent( event, false));

        // Values that are not rows give no record, which in release mode falls back to the
        // superclass tooltip.
        final MarketDataRecord mdr = value instanceof TableRow ? getRecord( (TableRow) value, MarketDataUnit.IB_WARRANT_IMPLIED_RATE) : null;

        final PriceValue pv = releaseMode ? (mdr == null ? null : mdr.getPriceValue( MarketDataUnit.IB_WARRANT_IMPLIED_RATE)) : mdr.getPriceValue( MarketDataUnit.IB_WARRANT_IMPLIED_RATE);
        return releaseMode ? (pv == null ? super.getTooltip( context, value, event) : pv.getText()) : pv.getText();
    }

    @Override
    public String getIdentifier( CellContext context)
    {
        // The tooltip tag is set on every call, before the superclass builds the identifier.
        setTag( Tags.WARRANT_IMPLIED_VOL_TIP);
        return super.getIdentifier( context);
    }

    @Override
    public List<MarketDataUnit> getMarketDataUnits()
    {
        return warrantImpliedRateUnits;
    }

    @Override
    public double getNumericSortKey( TableRow order)
    {
        return impliedRate( order);
    }
}
