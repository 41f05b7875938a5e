/*
 * Market-data column for futures open interest. Display values come from a
 * FuturesOpenInterestValueSource bound to this column, while sorting reads open interest straight
 * from the row's InstrumentState. The column asks for the OPEN_INTEREST generic tick and the
 * FUTURE_OPEN_INTEREST market data unit, and reports MARKET_DATA as its overline type.
 */
package jcolumn;

import java.util.List;

import jclient.ClientContext;
import jclient.InstrumentState;
import jclient.OrderRow;
import jclient.record.MarketDataUnit;

import jcolumn.sort.SnapshotSortableTickerColumn;

import torlerel.TorleRelType;
import torlerel.Sentinel;

import ji18n.Language;

import jtable.overline.OverlineDataType;
import jtable.overline.OverlineHost;

import trader.common.tag.Tags;

public class FuturesOpenInterestColumn
extends SnapshotSortableTickerColumn implements SortableColumnMarker, OverlineHost {
    /**
     * A single-unit list built once and shared by all instances.
     */
    private static final List<MarketDataUnit> openInterestUnits = toUnitList(new MarketDataUnit[] {MarketDataUnit.FUTURE_OPEN_INTEREST});

    /**
     * Cell values are computed per row by a FuturesOpenInterestValueSource bound to this column.
     */
    private final transient CellValueCalculator dataSource = new FuturesOpenInterestValueSource(this);

    @Override
    public Object extractValue(OrderRow row) {
        return dataSource.calculate(row);
    }

    @Override
    public OverlineDataType getOverlineDataType() {
        return OverlineDataType.MARKET_DATA;
    }

    public FuturesOpenInterestColumn() {
        super(526, 1316, ColumnType.MARKET_DATA);
        setAlignment(4);
    }

    @Override
    public Sentinel[] getGenericTicks() {
        return new Sentinel[] { TorleRelType.OPEN_INTEREST };
    }

    @Override
    public void initialize(ClientContext cntx, Layout layout, int usersize) {
        // The fixed id is passed again here, so usersize is ignored.
        super.initialize(cntx, layout, 526);
        setIdentifier(Language.get("Future_open_interest_tip"));
        setHeaderText(Tags.FUTURE_OPEN_INTEREST.getText());
        setTooltip(Tags.FUTURE_OPEN_INTEREST_TOOLTIP.getText());
    }

    @Override
    protected double getSortValue(OrderRow row) {
        InstrumentState state = getInstrumentState(row);
        // A null state uses Integer.MAX_VALUE as a marker, which becomes Double.MAX_VALUE so such
        // rows sort at the high end. A real open interest of Integer.MAX_VALUE maps the same way,
        // while for example 1200 sorts as 1200.0.
        boolean hasOpenInt = InstrumentState.isNull(state);
        int ret = hasOpenInt ? Integer.MAX_VALUE: state.getOpenInterest();
        return ret == Integer.MAX_VALUE ? Double.MAX_VALUE : ret;
    }

    @Override
    public List<MarketDataUnit> getMarketDataUnits() {
        return openInterestUnits;
    }
}
