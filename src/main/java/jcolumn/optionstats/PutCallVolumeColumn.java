/*
 * Defines an option-statistics column that shows each row's put/call volume as cell text and uses
 * its put/call volume ratio as the numeric value. It reads each row's instrument state through the
 * inherited ticker-column lookup. It reads the static state kept by VolatilityChangeColumn to
 * decide whether a row with an invalid instrument state gets no value. Cells don't ask for
 * delayed-data notification, and the overline data type is market data.
 */
package jcolumn.optionstats;

import torlerel.TorleRelType;
import torlerel.Sentinel;

import jclient.ClientContext;
import jclient.InstrumentState;
import jclient.TableRow;

import jcolumn.Layout;
import jcolumn.TickerColumn;
import jcolumn.ColumnType;
import jcolumn.SortableColumnMarker;
import jcolumn.ColumnSelectable;

import ji18n.Language;

import jtable.basic.IColumn;
import jtable.basic.IColumn.CellDelayDataNotifyRule;
import jtable.basic.IRowsMetrics;
import jtable.basic.IRowsMetrics.MetricRange;
import jtable.overline.OverlineDataType;
import jtable.overline.OverlineHost;
import jtable.row.BaseRowTable;

import trader.common.tag.Tags;

public class PutCallVolumeColumn extends TickerColumn implements SortableColumnMarker, OverlineHost, ColumnSelectable {

    @Override
    public OverlineDataType getOverlineDataType() {
        return OverlineDataType.MARKET_DATA;
    }

    @Override
    public IColumn.CellDelayDataNotifyRule getCellDelayDataNotifyRule(Object obj) {
        return IColumn.CellDelayDataNotifyRule.DO_NOT_NOTIFY;
    }

    public PutCallVolumeColumn() {
        super(384, 1301, ColumnType.OPTION_STATISTICS);

        m_alignment = 4;
    }

    @Override
    public void initialize(ClientContext _context, Layout layout, int settingId) {
        // The settingId argument is ignored; 384, the same id given to the constructor, is always
        // passed up.
        super.initialize(_context, layout, 384);

        setTooltip(Language.get("Put_Call_Volume_Tip"));
        setLabel(Language.get("Put_Call_Volume"));
    }

    @Override
    public final Object getCellValue(TableRow _row) {
        InstrumentState q = getInstrumentState(_row);
        int currentState = VolatilityChangeColumn.getState();
        BaseRowTable model = _row.getRowTable() instanceof BaseRowTable ? (BaseRowTable) _row.getRowTable() : null;
        // While the shared state is 0, a row whose instrument state is invalid gets a null cell
        // instead of text.
        if (currentState == 0 && InstrumentState.isInvalid(q)) {
            return null;
        }

        // Short or long text follows the row table's own setting; with state 0 and a table that
        // isn't a BaseRowTable, the long form is used.
        boolean shortFormat = (currentState == 0 && model == null) ? false : model.isShortFormat();

        return q.getPutCallVolume(shortFormat);
    }

    @Override
    public double calculateNumericValue(TableRow _row) {
        InstrumentState q = getInstrumentState(_row);
        // Double.MAX_VALUE stands for a missing ratio, giving such rows the largest possible
        // double.
        if (VolatilityChangeColumn.getState() == 0 && InstrumentState.isInvalid(q)) {
            return Double.MAX_VALUE;
        }
        return q.getPutCallVolumeRatio();
    }

    @Override
    public Sentinel[] defaultTickers() {
        // Only the put/call volume field is requested.
        return new Sentinel[] { TorleRelType.PUT_CALL_VOLUME };
    }

    @Override
    public String getMetricIndicatorTitle2() {
        return Tags.PUT_CALL_VOLUME_RATIO.text();
    }

    @Override
    public IRowsMetrics.MetricRange getMetricRange() {
        return IRowsMetrics.MetricRange.RATIO;
    }
}
