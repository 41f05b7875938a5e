/*
 * Shows a contract's open price as formatted text and sorts rows by the raw open price. Both are
 * taken from the instrument's tick snapshot for the row's view. In release mode, rows whose
 * instrument is unavailable show an empty cell and get Double.MAX_VALUE as their sort key, which
 * is above any real price; rows whose snapshot has no data get the same key. The column is
 * right-aligned and cannot be selected.
 */
package jcolumn;

import java.util.List;

import javax.swing.SwingConstants;

import ji18n.Language;

import jclient.ClientContext;
import jclient.InstrumentState;
import jclient.OrderRow;
import jclient.record.MarketDataUnit;
import jclient.record.TickSnapshot;

import jcolumn.sort.SnapshotSortableTickerColumn;

import jtable.basic.IColumn.CellColoringRule;
import jtable.overline.OverlineDataType;
import jtable.overline.OverlineHost;
import jtable.basic.IColumn;

/**
 * Open price column. The displayed text and the sort key are computed separately but read the
 * same view of the instrument.
 */
public class OpenPriceColumn extends SnapshotSortableTickerColumn
        implements OverlineHost, ColumnSelectable {
    /**
     * A single-unit list shared by all instances and returned from getMarketDataUnits.
     */
    private static final List<MarketDataUnit> openPriceUnits = unitsOf(new MarketDataUnit[] { MarketDataUnit.OPEN_PRICE });

    @Override
    public CellColoringRule getCellColoringRule(Object row) {
        return CellColoringRule.DELAYED_FROZEN_BG_ALLOWED;
    }

    @Override
    public OverlineDataType getOverlineDataType() {
        return OverlineDataType.MARKET_DATA;
    }

    @Override
    public boolean isSelectable() {
        return false;
    }

    public OpenPriceColumn() {
        super(49, 1251, ColumnType.MARKET_PRICE);
        setAlignment(SwingConstants.RIGHT);
    }

    @Override
    public void initialize(ClientContext ctx, Layout layout, int colIndex) {
        super.initialize(ctx, layout, 49);

        setHeaderText(Language.get("Open"));
        setIdentifier(Language.get("Opening_Price_Tip"));
    }

    @Override
    public final Object extractValue(OrderRow record) {
        InstrumentState instrState = instrumentOf(record);

        final boolean releaseMode = isReleaseMode();
        if (releaseMode) {
            if (InstrumentState.isUnavailable(instrState)) {
                return null;
            }
        }

        // The display reads the row's own view; computeSortValue reads the same view.
        TickSnapshot openPrice = instrState.getSnapshot(record.getView());

        // Formatting uses the contract's own market rules, and a snapshot without data yields null
        // in every mode.
        return openPrice.isPresent() ? instrState.getContract().getMarketRules()
                .formatPrice(openPrice.getOpenPrice(), instrState.getContract()) : null;
    }

    @Override
    protected double computeSortValue(OrderRow record) {
        final boolean releaseMode = isReleaseMode();
        InstrumentState item = instrumentOf(record);

        // This check runs before getSnapshot, so in release mode the snapshot of an unavailable
        // instrument is never read.
        if (releaseMode) {
            if (InstrumentState.isUnavailable(item)) {
                return Double.MAX_VALUE;
            }
        }

        TickSnapshot openPrice = item.getSnapshot(record.getView());

        if (releaseMode) {
            if (!openPrice.isPresent()) {
                return Double.MAX_VALUE;
            }
        }

        // Outside release mode the open price is returned even when the snapshot reports no data.
        return openPrice.getOpenPrice();
    }

    @Override
    public List<MarketDataUnit> getMarketDataUnits() {
        return openPriceUnits;
    }
}
