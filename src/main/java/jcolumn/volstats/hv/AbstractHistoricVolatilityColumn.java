package jcolumn.volstats.hv;

import java.util.List;

import torlerel.Sentinel;
import torlerel.WeeksAndDays;

import jclient.InstrumentState;
import jclient.OrderRow;
import jclient.record.MarketDataRecord;
import jclient.record.MarketDataUnit;

import jcolumn.ColumnType;
import jcolumn.sort.SnapshotSortableTickerColumn;

import jtable.basic.CellContext;

import jcolumn.volstats.HistImpVols;

/**
 * Base of the columns that rank the historic volatility of the underlying over a look-back period. The rank is read from the
 * row's market data record under the column's unit; rows without one show nothing and sort last.
 */
public abstract class AbstractHistoricVolatilityColumn extends SnapshotSortableTickerColumn {

    protected AbstractHistoricVolatilityColumn(int columnId, int width) {
        super(columnId, width, ColumnType.VOLATILITY);
    }

    /** The look-back period of the rank. */
    public abstract WeeksAndDays getWeeks();

    /** The field of the market data record that holds the rank. */
    public abstract MarketDataUnit getUnit();

    /** The volatility the column ranks. */
    public abstract HistImpVols getSource();

    /** The generic ticks the column needs from the server. */
    public abstract Sentinel[] getRequiredSpecs();

    @Override
    public List<MarketDataUnit> getMarketDataUnits() {
        return unitList(getUnit());
    }

    /** The statistic and its period, e.g. "Historic volatility rank 52W". */
    @Override
    public String getHeaderText(CellContext context) {
        String header = super.getHeaderText(context);
        return header == null || header.isEmpty()
                ? getSource().getTitle() + " " + getWeeks().getWeeks() + "W"
                : header;
    }

    /** The rank of the row; NaN while it has not been sent. */
    protected double getRank(OrderRow row) {
        MarketDataRecord record = getRecord(row, getUnit());
        return record == null ? Double.NaN : record.getValue(getUnit());
    }

    @Override
    public Object getDisplayValue(OrderRow row) {
        double rank = getRank(row);
        return Double.isNaN(rank) || rank == Double.MAX_VALUE ? "" : InstrumentState.NUMBER_FORMAT.format(rank);
    }

    @Override
    protected double getNumericValue(OrderRow row) {
        double rank = getRank(row);
        return Double.isNaN(rank) ? Double.MAX_VALUE : rank;
    }
}
