/*
 * Defines an option-statistics column that shows each row's volatility change as text, with an
 * untruncated tooltip, positive or negative cell colouring and sorting through a shared
 * VolatilityComparator. A static int state, set to 0 when the class loads, is read by this column,
 * PutCallVolumeColumn and VolatilityComparator. In state 0 the threshold is 80: rows with invalid
 * states, hidden rows and contracts without volatility show nothing. In any other state the
 * threshold is 0 and visibility alone decides. defaultTickers can advance the state. The
 * change-enabled flag is kept in the client settings' volatility change option.
 */
package jcolumn.optionstats;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.Comparator;

import torlerel.TorleRelType;
import torlerel.Sentinel;

import jclient.TopView;
import jclient.Contract2;
import jclient.ClientContext;
import jclient.InstrumentState;
import jclient.TableRow;
import jclient.ChildOrder;
import jclient.record.KeepAlivePreference;

import jcolumn.Layout;
import jcolumn.TickerColumn;
import jcolumn.ColumnType;
import jcolumn.SortableColumnMarker;
import jcolumn.ColumnSelectable;
import jcolumn.ChangeToggleable;
import jcolumn.sort.ComparatorProvider;
import jcolumn.sort.SortContext;

import ji18n.Language;

import jtable.basic.IColumn;
import jtable.basic.IColumn.CellColoringRule;
import jtable.basic.CellContext;
import jtable.overline.OverlineDataType;
import jtable.overline.OverlineHost;

import jutils.ColorPalette;
import jutils.StringUtils;

import optionmodel.CalculationCache;

public class VolatilityChangeColumn extends TickerColumn implements SortableColumnMarker, ChangeToggleable, OverlineHost, ComparatorProvider, ColumnSelectable {
    /**
     * One comparator shared by every instance, built in the static block.
     */
    private static final Comparator<TableRow> volatilityComparator;
    /**
     * Shared by all instances of every class that reads it; 0 is the value set at class load.
     */
    private static int state;

    @Override
    public OverlineDataType getOverlineDataType() {
        return OverlineDataType.MARKET_DATA;
    }

    @Override
    public IColumn.CellColoringRule getCellColoringRule(Object obj) {
        return IColumn.CellColoringRule.DELAYED_FROZEN_BG_ALLOWED;
    }

    public VolatilityChangeColumn() {
        super(382, 1307, ColumnType.OPTION_STATISTICS);

        setAlignment(4);
    }

    @Override
    public void initialize(ClientContext _context, Layout layout, int settingId) {
        // The settingId argument is ignored in favour of this column's own id, 382.
        super.initialize(_context, layout, 382);

        setTooltip(Language.get("Volatility_Change_Tip"));
        setLabel(Language.get("Vol_Change"));
    }

    @Override
    public final Object getCellValue(TableRow _row) {
        // Cells show the truncated text; the tooltip shows the full text.
        return formatValue(_row, true);
    }

    @Override
    public String getToolTip(CellContext _model, Object _row, MouseEvent _ev) {
        // Tooltips appear only in state 0; any other state, or a row that isn't a TableRow, gives
        // no tooltip.
        if (getState() == 0) {
            if (_row instanceof TableRow) {
                return formatValue((TableRow) _row, false);
            }
            StringUtils.logWarning("row is not an instance of Row class");
        }
        return null;
    }

    /**
     * Returns null whenever no text should show. The state is chosen from the row's contract by
     * the row's preference, and the result's contract and the row's top view drive the visibility
     * and volatility checks.
     */
    private static String formatValue(TableRow _row, boolean _truncate) {
        int threshold = getThreshold();
        String valueText = null;

        Contract2 rowContract = _row.getContract();
        // A null contract leaves q null.
        InstrumentState q = Contract2.isNull(rowContract) ? null : rowContract.getStates().forPreference(getPreference(_row));
        if (threshold != 0 && InstrumentState.isInvalid(q)) {
            return valueText;
        }

        Contract2 contractSingle = q.getContract();
        TopView modelData = _row.getTopView();

        // The row is cast to ChildOrder without a check, so every row reaching here must be one.
        ChildOrder pos = (ChildOrder) _row;

        boolean enabled = pos.isVisibleIn(modelData);
        if (threshold != 0) {
            if (!enabled) {
                return valueText;
            }
            enabled = isVolatilityEnabled(contractSingle, pos, modelData);
        }

        if (enabled) {
            // The display format comes from the client settings, so that one setting governs every
            // cell.
            valueText = q.formatVolatilityChange(getClient().getSettings().getVolatilityChangeFormat(), _truncate);
        }
        return valueText;
    }

    /**
     * True when the contract's descriptor supports volatility. In state 0, a contract that the
     * calculation cache supports also qualifies if its market book record holds a valid
     * volatility; any exception during that lookup leaves the result false.
     */
    public static boolean isVolatilityEnabled(Contract2 _contract, ChildOrder _content, TopView _modeData) {
        int currentState = getState();
        boolean enabled = _contract.getDescriptor().isVolatilitySupported();

        if (currentState == 0 && !enabled && CalculationCache.isSupported(_contract)) {
            try {
                enabled = _contract.getMarketBook().getRecord(KeepAlivePreference.AS_IS).getVolatility().isValid();
            } catch (Exception exception) {
            }
        }
        return enabled;
    }

    @Override
    public void decorateCell(TableRow _row, boolean bLight, Component _value) {
        // The column colours are painted first, so every early return below leaves a plainly
        // coloured cell.
        applyColors(_value);

        InstrumentState q = getInstrumentState(_row);
        int currentState = getState();
        if (currentState == 0 && InstrumentState.isInvalid(q)) {
            return;
        }

        double value = q.getStatistics().getChange();
        // Outside state 0, any present value gets the negative colouring, whatever its sign.
        if (currentState != 0) {
            if (!(value >= Double.MAX_VALUE)) {
                ColorPalette.applyNegative(_value);
            }
            return;
        }
        // Double.MAX_VALUE marks a missing value
        if (value == Double.MAX_VALUE) {
            return;
        }
        // Example: a change of 0.5 gets positive colours, -0.5 gets negative colours, and exactly
        // 0.0 keeps the column colours.
        if (value > 0.0) {
            ColorPalette.applyPositive(_value);
            return;
        }
        if (value < 0.0) {
            ColorPalette.applyNegative(_value);
        }
    }

    @Override
    public Sentinel[] defaultTickers() {
        int currentState = getState();
        // The same four volatility fields are returned in every state.
        Sentinel[] tickers = new Sentinel[] { TorleRelType.IMPLIED_VOLATILITY, TorleRelType.HISTORICAL_VOLATILITY,
                TorleRelType.IMPLIED_VOLATILITY_CLOSE, TorleRelType.HISTORICAL_VOLATILITY_CLOSE };
        // Each call made while StringUtils.isReady() is false raises the shared state by one,
        // which moves every reader of it out of the state-0 behaviour.
        if (!StringUtils.isReady()) {
            currentState++;
            setState(currentState);
        }
        return tickers;
    }

    @Override
    public boolean isChangeEnabled() {
        return getClient().getSettings().getVolatilityChangeOption().isEnabled();
    }

    @Override
    public void enableChange() {
        getClient().getSettings().getVolatilityChangeOption().setEnabled(true);
    }

    @Override
    public void disableChange() {
        getClient().getSettings().getVolatilityChangeOption().setEnabled(false);
    }

    @Override
    public Boolean getChangeFlag() {
        return isChangeEnabled();
    }

    @Override
    public void setChangeFlag(Boolean value) {
        // With threshold 80 (state 0) the given flag is stored. With threshold 0 the option is
        // always switched off, so true has no effect.
        if (getThreshold() != 0) {
            if (value) {
                enableChange();
            }
            else {
                disableChange();
            }
        }
        if (getThreshold() == 0) {
            disableChange();
        }
    }

    @Override
    public Comparator comparatorFor(SortContext _table) {
        return volatilityComparator;
    }

    /**
     * Package-level access to formatValue for VolatilityComparator.
     */
    static String getValueText(TableRow _row, boolean truncate) {
        return formatValue(_row, truncate);
    }

    public static void setState(int state) {
        VolatilityChangeColumn.state = state;
    }

    public static int getState() {
        return state;
    }

    static {
        volatilityComparator = new VolatilityComparator();
        setState(0);
    }

    public static int getThreshold() {
        // State 0 gives 80; any other state gives 0.
        return (getState() == 0) ? 80 : 0;
    }
}
