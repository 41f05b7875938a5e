/*
 * Ticker column for the last trade in regular trading hours. It reports the LAST_RTH_TRADE
 * market-data unit and the matching sentinel tick type, and gives overline hosts market data.
 * extractValue, the tooltip and the numeric sort key each look up the row's InstrumentState and
 * its MarketDataRecord for that unit. Cell coloring is taken from the row as a ChildOrder.
 */
package jcolumn;

import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.SwingConstants;

import jclient.ChildOrder;
import jclient.ClientContext;
import jclient.InstrumentState;
import jclient.TableRow;
import jclient.record.MarketDataUnit;
import jclient.record.MarketDataRecord;

import jcolumn.sort.SnapshotSortableTickerColumn;

import torlerel.TorleRelType;
import torlerel.Sentinel;

import jtable.basic.CellContext;
import jtable.basic.IColumn;
import jtable.overline.OverlineDataType;
import jtable.overline.OverlineHost;

import jutils.ValueUtils;

import trader.common.tag.Tags;

public class LastRTHTradeColumn extends SnapshotSortableTickerColumn implements SortableColumnMarker,
        OverlineHost, ColumnSelectable {
    private static final List<MarketDataUnit> rthTradeUnits = toList(new MarketDataUnit[]{MarketDataUnit.LAST_RTH_TRADE});

    /**
     * One shared array, returned as is to every caller of getSentinels.
     */
    private static final Sentinel[] tickTypes = new Sentinel[] { TorleRelType.LAST_RTH_TRADE, };

    @Override
    public OverlineDataType getOverlineDataType() {
        return OverlineDataType.MARKET_DATA;
    }

    @Override
    public Sentinel[] getSentinels() {
        return tickTypes;
    }


    public LastRTHTradeColumn() {
        super(397, 1242, ColumnType.GENERIC);

        this.setAlignment(SwingConstants.RIGHT);
    }

    @Override
    public void initialize(ClientContext context, Layout layout, int iSortCode) {
        // Passes 397, the column id, in place of the iSortCode argument.
        super.initialize(context, layout, 397);

        setHeaderText(Tags.LAST_RTH.get());
    }

    @Override
    public IColumn.CellColoringRule getCellColoringRule(Object child) {
        // Expects the row object to be a ChildOrder and uses that order's own coloring rule.
        ChildOrder ord = (ChildOrder) child;
        return ord.getColoringRule();
    }

    @Override
    public Object extractValue(TableRow row) {
        final InstrumentState sym = getInstrumentState(row);
        boolean guardEnabled = Column.isGuardEnabled();
        MarketDataRecord record = getRecord(row, MarketDataUnit.LAST_RTH_TRADE);
        // A value appears only when the instrument state is available; with the guard on, a
        // missing record also gives null. The record formats the instrument's tick-data value.
        return !InstrumentState.isUnavailable(sym) && (!guardEnabled || record != null) ? record.format(sym.getTickData()
                                                                                                            .getValue()) : null;
    }

    @Override
    public String getToolTipText(CellContext buf, Object value, MouseEvent event) {
        final TableRow row = (TableRow) value;
        boolean releaseMode = Column.isReleaseMode();
        final InstrumentState sym = getInstrumentState(row);
        final MarketDataRecord record = getRecord(row, MarketDataUnit.LAST_RTH_TRADE);
        // An unavailable instrument or missing record gives no tooltip in every mode.
        if (InstrumentState.isUnavailable(sym) || record == null) {
            return null;
        }
        // Outside release mode, the tooltip is hidden when trade display is disabled in the quote
        // settings.
        if (!releaseMode && !getContext().getQuoteSettings().getTradeDisplay().isEnabled()) {
            return null;
        }
        // A record value that fails ValueUtils.isValid gives no tooltip; otherwise the instrument
        // state formats the record's text.
        return !ValueUtils.isValid(record.getValue()) ? null : sym.formatWith(record.getText());
    }

    @Override
    public String getIdentifier(CellContext buf) {
        // Sets the tag before delegating, so the inherited identifier uses LAST_RTH_TAG.
        this.setTag(Tags.LAST_RTH_TAG);

        return super.getIdentifier(buf);
    }

    @Override
    protected double getNumericSortKey(TableRow row) {
        MarketDataRecord record = getRecord(row, MarketDataUnit.LAST_RTH_TRADE);
        // A missing record sorts as Double.MAX_VALUE.
        return record == null ? Double.MAX_VALUE : record.getValue();
    }

    @Override
    public List<MarketDataUnit> getMarketDataUnits() {
        return rthTradeUnits;
    }
}
